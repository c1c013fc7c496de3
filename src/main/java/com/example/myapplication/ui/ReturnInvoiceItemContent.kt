/*
 * Renders one list row for an index. It takes the line from items and looks up its stock label and
 * selected state by orderListId. It then shows a ReturnProductHitCard whose click callback is an
 * OpenQtyFromSearchAction for that line.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.example.myapplication.api.ProductReturnInvoiceLine

class ReturnInvoiceItemContent(
    private val items: List<ProductReturnInvoiceLine>,
    private val stockLabels: Map<Int, String>,
    private val selectedIds: SnapshotStateList<Int>,
    private val qtyLine: MutableState<ProductReturnInvoiceLine?>,
    private val productQuery: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val line: ProductReturnInvoiceLine = items.get(index)
        // A line with no entry in stockLabels gets a null label.
        val stockLabel = stockLabels.get(line.orderListId)
        // Reading the snapshot list during composition means changes to selectedIds recompose this
        // row.
        val selected = selectedIds.contains(line.orderListId)
        // The click handler is remembered until the line instance changes
        val onOpenQty = remember(line) {
            OpenQtyFromSearchAction(line, selectedIds, qtyLine, productQuery)
        }
        ReturnProductHitCard(line, stockLabel, selected, onOpenQty)
    }
}
