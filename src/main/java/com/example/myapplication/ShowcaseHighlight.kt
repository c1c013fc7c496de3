/*
 * Bundles an icon, its tint colour and a title and subtitle for one showcase highlight.
 */
package com.example.myapplication

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ShowcaseHighlight(
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val iconTint: Color
)
