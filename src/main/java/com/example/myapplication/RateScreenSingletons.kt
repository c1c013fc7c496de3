/*
 * Each property keeps one composable lambda for the object's whole lifetime, and callers pass
 * these lambdas as slot content. A lambda reads its colors and MaterialTheme typography only when
 * it is invoked. Because of that, each one must be called inside a composition under the app
 * theme, not at object creation.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textSecondary

/**
 * Shared composable lambdas used by the rate screen: search placeholder, search and clear icons,
 * back icon and the empty-scheme message.
 */
internal object RateScreenSingletons {
    /**
     * Renders the placeholder in small body style with the muted text color.
     */
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search product name or batch",
            color = textMuted,
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * Uses the secondary text color, which is a step stronger than the muted placeholder.
     */
    internal val noSchemeMessage: @Composable () -> Unit = {
        Text(
            text = "No scheme on this product.",
            color = textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * The null contentDescription marks the icon as decorative, so screen readers skip it. The
     * fixed ARGB tint does not follow the theme.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF730355)
        )
    }

    /**
     * This icon is 18 dp, slightly smaller than the 20 dp search icon, and is announced as
     * "Clear".
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Clear",
            modifier = Modifier.size(18.dp),
            tint = textMuted
        )
    }

    /**
     * There is no size modifier, so Icon's default size applies. The auto-mirrored arrow flips in
     * right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }
}
