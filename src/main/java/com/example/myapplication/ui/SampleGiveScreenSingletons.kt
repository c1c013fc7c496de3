/*
 * Holds ready-made icon and text blocks that the sample give screen passes into component slots,
 * built once when the object first initialises rather than on each recomposition. Unscoped blocks
 * are wrapped by composableLambdaInstance with a fixed key and cast to Function2<Composer, Int,
 * Unit>, the composer-plus-flags form a no-argument composable lambda takes. Scoped blocks are
 * plain typed lambdas. None takes parameters or reads state, so each renders the same wherever it
 * is placed.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.SuccessGreen
import com.example.myapplication.ui.theme.TextMuted

// Shared, state-free composable lambdas used by the sample give screen.
internal object SampleGiveScreenSingletons {

    /**
     * Every wrapped lambda in this object has a different key, and tracked is false for each; the
     * block captures no values from outside.
     */
    internal val clearSearchIcon = composableLambdaInstance(
        key = -105174321,
        tracked = false,
        block = @Composable {
            // This label is what accessibility services announce, since the icon itself shows no
            // text.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Clear search",
                tint = TextMuted,
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val removeIcon = composableLambdaInstance(
        key = -188770413,
        tracked = false,
        block = @Composable {
            // The tint is an inline colour literal, while the other tinted icons here use named
            // colours.
            Icon(
                imageVector = Icons.Default.DeleteOutline,
                contentDescription = "Remove",
                tint = Color(0xFFDC2626),
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val backIcon = composableLambdaInstance(
        key = -194707041,
        tracked = false,
        block = @Composable {
            // The AutoMirrored arrow flips direction in right-to-left layouts, and the White tint
            // is fixed whatever the theme.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = androidx.compose.ui.graphics.Color.White,
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val sampleGivenTitle = composableLambdaInstance(
        key = 958601223,
        tracked = false,
        block = @Composable {
            // No style arguments are given, so the text takes its style from the surrounding slot.
            Text("Sample given")
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Scoped blocks are typed as the composable lambdas their slots take (a BoxScope or RowScope
     * receiver), so no cast is needed.
     */
    internal val cartIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ShoppingCart,
            contentDescription = "Sample cart",
            tint = androidx.compose.ui.graphics.Color.White,
        )
    }

    internal val okLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Bold weight here, where Cancel and Close use SemiBold and OK uses the default.
     */
    internal val giveSamplesLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Give samples",
            fontWeight = FontWeight.Bold,
        )
    }

    internal val searchIcon = composableLambdaInstance(
        key = -1855332714,
        tracked = false,
        block = @Composable {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = SampleTeal,
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val successIcon = composableLambdaInstance(
        key = 1995717800,
        tracked = false,
        block = @Composable {
            // Also decorative, with the SuccessGreen tint as its only visual signal.
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = null,
                tint = SuccessGreen,
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Close",
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * The receiver's Row places the 18dp icon, a 6dp spacer and the text side by side. The spacer
     * is 6dp square, so it adds a 6dp horizontal gap. The icon needs no description because the
     * text beside it names the action.
     */
    internal val addToCartLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.AddShoppingCart,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.size(6.dp))
        Text(
            "Add to cart",
            fontWeight = FontWeight.Bold,
        )
    }
}
