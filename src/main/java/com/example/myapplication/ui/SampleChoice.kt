/*
 * One selectable sample option with label, hint and icon.
 */
package com.example.myapplication.ui

import androidx.compose.ui.graphics.vector.ImageVector

internal data class SampleChoice(
    val id: String,
    val label: String,
    val hint: String,
    val icon: ImageVector,
)
