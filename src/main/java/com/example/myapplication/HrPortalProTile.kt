/*
 * Pairs a module with the title, subtitle and icon shown on its tile.
 */
package com.example.myapplication

import androidx.compose.ui.graphics.vector.ImageVector

internal data class HrPortalProTile(
    val module: HrPortalProModule,
    val title: String,
    val subtitle: String,
    val icon: ImageVector
)
