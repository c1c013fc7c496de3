/*
 * Keeps fixed icon, text and label content as composable lambdas in one object, so the payment due
 * screen can pass them into content slots. Each lambda is created once when the object is first
 * used, and that same instance is reused on every call.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.example.myapplication.ui.theme.textMuted

// Shared composable content slots used by the payment due screen.
internal object PaymentDueScreenSingletons {
    /**
     * Uses the auto-mirrored arrow, so it points the other way in right-to-left layouts. The tint
     * is fixed white rather than taken from the theme.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Refresh",
            tint = Color.White
        )
    }

    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search your unpaid customers…"
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            tint = textMuted
        )
    }

    /**
     * Has the same content as backIcon but is a separate instance, so editing one leaves the other
     * unchanged.
     */
    internal val customerBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * Its RowScope receiver lets it fill RowScope.() -> Unit slots such as Button content, but not
     * plain () -> Unit slots.
     */
    internal val collectPaymentLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Collect payment",
            fontWeight = FontWeight.SemiBold
        )
    }
}
