/*
 * Draws one row of a lazy list from a stored item list, giving each row a click callback bound to
 * its item.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.myapplication.api.ProductReturnListItem

internal class ReturnListItemContent(
    private val items: List<ProductReturnListItem>,
    private val onOpen: (ProductReturnListItem) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws.
        val item = items[index]
        // Keyed on onOpen and item, so recomposition keeps the same lambda until either changes.
        val openItem = remember(onOpen, item) { { onOpen(item) } }
        ReturnListCard(item, openItem)
    }
}
