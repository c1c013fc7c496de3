/*
 * Renders the history card for the item at an index of the list held at construction; the index
 * must be within that list.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HistoryItemContent(
    private val items: List<CashTransferHistoryUiItem>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        CashTransferHistoryCard(item = item)
    }
}
