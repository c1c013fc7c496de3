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
internal object `ComposableSingletons$ProductReturnScreenKt` {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so the back icon points toward the
     * leading edge in either direction.
     */
    val `lambda$_1770251965`: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back",
            tint = Color.White
        )
    }

    /**
     * The BoxScope receiver means this can only fill a slot that supplies a BoxScope; screen
     * readers announce it as "Return cart".
     */
    val `lambda$_230106174`: @Composable BoxScope.() -> Unit = {
        Icon(
            Icons.Default.ShoppingCart,
            "Return cart",
            tint = Color.White
        )
    }

    val `lambda$_1376772377`: @Composable RowScope.() -> Unit = {
        Text("New product return")
    }

    /**
     * A fixed 72 dp blank list item. It draws nothing and only adds empty space to the lazy list.
     */
    val `lambda$2090602000`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(72.dp))
    }

    val `lambda$24947334`: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "New return")
    }

    val `lambda$803343947`: @Composable () -> Unit = {
        Text("Order ID / Invoice no.")
    }

    /**
     * This is fixed text and does not change with any input.
     */
    val `lambda$_1676135860`: @Composable () -> Unit = {
        Text("HK111126001")
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val `lambda$139351629`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null)
    }

    /**
     * Row slot content: icon, then an 8 dp gap, then the label, placed in layout direction.
     */
    val `lambda$1976268275`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.QrCode2, contentDescription = null)
        Spacer(Modifier.size(8.dp))
        Text("Scan invoice QR")
    }

    val `lambda$_526218424`: @Composable RowScope.() -> Unit = {
        Text(
            "Return Order List",
            color = ReturnOrangeDark,
            fontWeight = FontWeight.SemiBold
        )
    }

    // Intentionally empty content
    val `lambda$667018810`: @Composable () -> Unit = {
    }

    val `lambda$_189258277`: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    val `lambda$1502796214`: @Composable () -> Unit = {
        Text("Scan invoice QR")
    }

    val `lambda$2027023399`: @Composable () -> Unit = {
        Text(
            "Search product name or batch",
            color = textMuted,
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * This is the same search icon as above, but sized to 20 dp and tinted. The earlier one keeps
     * the default size and tint.
     */
    val `lambda$_1450048536`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ReturnOrangeDark
        )
    }

    /**
     * Unlike the search icons, this one has a description, so screen readers announce it as
     * "Clear".
     */
    val `lambda$592519073`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "Clear",
            modifier = Modifier.size(18.dp),
            tint = textMuted
        )
    }

    val `lambda$363583444`: @Composable RowScope.() -> Unit = {
        Text("Find product")
    }

    val `lambda$1526068779`: @Composable RowScope.() -> Unit = {
        Text(
            "Create Return with self pickup",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The gap here is 5 dp after a 16 dp icon. The Remove content uses a 4 dp gap instead.
     */
    val `lambda$1323050536`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(5.dp))
        Text(
            "Add",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }

    val `lambda$_650333240`: @Composable RowScope.() -> Unit = {
        Text("Edit qty", fontWeight = FontWeight.SemiBold)
    }

    val `lambda$_421481089`: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("Remove", fontWeight = FontWeight.SemiBold)
    }

    val `lambda$_220827623`: @Composable () -> Unit = {
        Text("Reason")
    }

    val `lambda$_483705417`: @Composable RowScope.() -> Unit = {
        Text("Cancel", fontWeight = FontWeight.SemiBold)
    }

    val `lambda$_1941919885`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "No quarantine lines on this return.",
            color = textSecondary
        )
    }

    val `lambda$1621415179`: @Composable RowScope.() -> Unit = {
        Text("Approved for my stock", fontWeight = FontWeight.Bold)
    }
}
