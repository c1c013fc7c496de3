/*
 * Renders one reminder row of a lazy list. It takes the item at the given index and builds a click
 * handler that marks that item as selected. It then hands the item, both date formatters and the
 * handler to ReminderListCard.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.myapplication.api.ReminderItem
import java.text.SimpleDateFormat

internal class ReminderItemContent(
    private val items: List<ReminderItem>,
    private val displayFmt: SimpleDateFormat,
    private val istFmt: SimpleDateFormat,
    private val selected: MutableState<ReminderItem?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list access throws.
        val item = items[index]
        // The click handler is kept across recompositions for the same item
        val onSelect = remember(item) {
            {
                // Writes to the shared state, so anything reading selected sees this row's
                // reminder.
                selected.value = item
            }
        }
        ReminderListCard(
            item,
            displayFmt,
            istFmt,
            onSelect
        )
    }
}
