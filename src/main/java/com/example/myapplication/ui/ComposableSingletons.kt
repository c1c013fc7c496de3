/*
 * Holds fixed composable lambdas (icons, text labels and a spacer) as vals on nested objects, so
 * each lambda is built once when its object initialises and every reference returns that same
 * instance. Receiver types match the slots they fill: RowScope lambdas suit row-based content such
 * as button bodies, and the LazyItemScope one suits a lazy list item. The file-level Suppress
 * silences naming-convention warnings for these object and property names.
 */
@file:Suppress("FunctionName", "ObjectPropertyName", "ClassName")

package com.example.myapplication.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Has no members of its own and only namespaces the nested object.
 */
internal object ComposableSingletons {
    // Static composable lambdas shared by ReminderScreen.
    internal object ReminderScreen {
        internal val backIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
        internal val addReminderIcon: @Composable () -> Unit = {
            Icon(
                Icons.Default.Add,
                contentDescription = "Add reminder",
                tint = Color.White
            )
        }
        /**
         * Same text as reminderSettingsAccentLabel; the two differ only in that one keeps the
         * default text color and the other uses ReminderAccent.
         */
        internal val reminderSettingsLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Reminder Settings")
        }
        internal val reminderSettingsAccentLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Reminder Settings", color = ReminderAccent)
        }
        /**
         * Adds 72 dp of empty height as a list item, leaving space after the last real entry.
         */
        internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(72.dp))
        }
        /**
         * Passes "Add" positionally as the content description, with no tint, unlike the white
         * "Add reminder" icon above.
         */
        internal val addIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Add, "Add")
        }
        /**
         * Same icon as closeIcon but fixed at 18 dp instead of the icon's default size.
         */
        internal val smallCloseIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, contentDescription = "Close", modifier = Modifier.size(18.dp), tint = Color.White)
        }
        internal val titleLabel: @Composable () -> Unit = {
            Text(text = "Title")
        }
        internal val titlePlaceholder: @Composable () -> Unit = {
            Text(text = "What should you remember?")
        }
        internal val detailsLabel: @Composable () -> Unit = {
            Text(text = "Details (optional)")
        }
        internal val dateCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancel", color = ReminderAccent)
        }
        internal val dateOkLabel: @Composable RowScope.() -> Unit = {
            Text(text = "OK", color = ReminderAccent, fontWeight = FontWeight.Bold)
        }
        /**
         * Uses a hard-coded color instead of ReminderAccent, so it differs from dateCancelLabel;
         * timeCancelLabel is identical to it.
         */
        internal val cancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancel", color = Color(0xFF64748B))
        }
        internal val timeCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancel", color = Color(0xFF64748B))
        }
        /**
         * Identical to dateOkLabel but kept as a separate instance.
         */
        internal val timeOkLabel: @Composable RowScope.() -> Unit = {
            Text(text = "OK", color = ReminderAccent, fontWeight = FontWeight.Bold)
        }
        internal val closeIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
        }
        /**
         * A null content description leaves the icon out of accessibility output, so the Delete
         * text alone names the action; a 6 dp spacer separates the two within the row.
         */
        internal val deleteLabel: @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Delete", fontWeight = FontWeight.SemiBold)
        }
        /**
         * Same icon, spacer and text pattern as deleteLabel, but with an 18 dp icon and bold text.
         */
        internal val completedLabel: @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Completed", fontWeight = FontWeight.Bold)
        }
        internal val closeLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Close", fontWeight = FontWeight.Bold)
        }
    }
}
