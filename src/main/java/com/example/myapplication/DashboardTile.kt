/*
 * Holds one dashboard tile's id, title, icon and background color, plus an optional subtitle that
 * defaults to null.
 */
package com.example.myapplication

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class DashboardTile(
    val id: String,
    val title: String,
    val icon: ImageVector,
    val backgroundColor: Color,
    val subtitle: String? = null
)
