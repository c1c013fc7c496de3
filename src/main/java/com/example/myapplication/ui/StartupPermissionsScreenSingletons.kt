/*
 * Holds three fixed labels as composable lambdas with a RowScope receiver, each drawing one
 * semibold Text. Because they are object vals, each lambda is built once and the same instance is
 * passed every time.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Suppress("unused")
object StartupPermissionsScreenSingletons {
    /**
     * The RowScope receiver matches the content slot that a Material3 Button takes, so these
     * lambdas can be passed directly as a button's content.
     */
    internal val allowRequiredPermissionsLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Allow required permissions",
            fontWeight = FontWeight.SemiBold,
        )
    }

    internal val setLocationAllowAllTheTimeLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Set location: Allow all the time",
            fontWeight = FontWeight.SemiBold,
        )
    }

    internal val allowUnrestrictedBatteryLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Allow unrestricted battery",
            fontWeight = FontWeight.SemiBold,
        )
    }
}
