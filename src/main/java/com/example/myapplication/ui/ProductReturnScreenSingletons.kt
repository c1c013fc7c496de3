/*
 * Supplies fixed icons, labels and spacers for the product return screen as stored composable
 * lambdas, so call sites pass the same lambda instance on every recomposition instead of building
 * a new one each time. Each value's receiver (none, BoxScope, RowScope or LazyItemScope) decides
 * which kind of slot it can fill. None takes parameters; only theme values such as typography and
 * the muted and secondary colors can change what they draw.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textSecondary

/**
 * Composable lambdas of the product return screen, held as singletons so they are created once.
 */
internal object ProductReturnScreenSingletons {
    /**
     * No receiver, so it fits plain slots such as a navigation icon; the tint is fixed to white
     * rather than taken from the surrounding content color.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back",
            tint = Color.White
        )
    }

    /**
     * The BoxScope receiver lets this be passed only where a slot supplies that scope, such as the
     * content of a badge wrapper.
     */
    val cartIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            Icons.Default.ShoppingCart,
            "Return cart",
            tint = Color.White
        )
    }

    /**
     * The RowScope receiver matches the content parameter of Material 3 buttons, which is where
     * RowScope labels here can be used.
     */
    val newReturnLabel: @Composable RowScope.() -> Unit = {
        Text("New product return")
    }

    /**
     * Added as a trailing list item, it leaves 72 dp of space after the last row so that row can
     * scroll clear of the bottom edge.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(72.dp))
    }

    val newReturnIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "New return")
    }

    val orderIdLabel: @Composable () -> Unit = {
        Text("Order ID / Invoice no.")
    }

    /**
     * A sample value shown as a hint only; it is not put into the field as its text.
     */
    val orderIdPlaceholder: @Composable () -> Unit = {
        Text("HK111126001")
    }

    /**
     * A null contentDescription keeps accessibility services from announcing this icon.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null)
    }

    /**
     * The icon, the 8 dp gap and the text sit side by side because the button's RowScope lays its
     * children out horizontally.
     */
    val scanInvoiceQrLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.QrCode2, contentDescription = null)
        Spacer(Modifier.size(8.dp))
        Text("Scan invoice QR")
    }

    val returnOrderListLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Return Order List",
            color = ReturnOrangeDark,
            fontWeight = FontWeight.SemiBold
        )
    }

    // Intentionally empty content
    val emptyContent: @Composable () -> Unit = {
    }

    val closeLabel: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    val scanInvoiceQrTitle: @Composable () -> Unit = {
        Text("Scan invoice QR")
    }

    /**
     * The muted color and bodySmall style are read when the lambda runs, so they follow theme
     * changes even though the lambda is created once.
     */
    val productSearchPlaceholder: @Composable () -> Unit = {
        Text(
            "Search product name or batch",
            color = textMuted,
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * 20 dp is smaller than the 24 dp that Icon uses by default.
     */
    val productSearchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ReturnOrangeDark
        )
    }

    /**
     * Unlike the search icons, this one has a description, so accessibility services announce it.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "Clear",
            modifier = Modifier.size(18.dp),
            tint = textMuted
        )
    }

    val findProductLabel: @Composable RowScope.() -> Unit = {
        Text("Find product")
    }

    val selfPickupReturnLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Create Return with self pickup",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * A 16 dp icon and a 5 dp gap keep the icon in proportion with the labelMedium text.
     */
    val addLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(5.dp))
        Text(
            "Add",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }

    val editQtyLabel: @Composable RowScope.() -> Unit = {
        Text("Edit qty", fontWeight = FontWeight.SemiBold)
    }

    /**
     * Uses the same icon, gap and text pattern as addLabel, but with a 4 dp gap and SemiBold text.
     */
    val removeLabel: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("Remove", fontWeight = FontWeight.SemiBold)
    }

    val reasonLabel: @Composable () -> Unit = {
        Text("Reason")
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", fontWeight = FontWeight.SemiBold)
    }

    /**
     * The LazyItemScope receiver lets this be passed straight in as a list item's content.
     */
    val noQuarantineLinesItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "No quarantine lines on this return.",
            color = textSecondary
        )
    }

    val approvedForMyStockLabel: @Composable RowScope.() -> Unit = {
        Text("Approved for my stock", fontWeight = FontWeight.Bold)
    }
}
