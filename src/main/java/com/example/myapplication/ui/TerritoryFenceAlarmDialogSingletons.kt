/*
 * Keeps one shared composable label for a stop action, built once as an object val and reused
 * everywhere.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Suppress("unused")
object TerritoryFenceAlarmDialogSingletons {
    /**
     * Reads titleMedium from the current MaterialTheme, and the explicit SemiBold weight overrides
     * that style's own weight.
     */
    internal val stopNowLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Stop Now",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
