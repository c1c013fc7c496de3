/*
 * Renders one return invoice line as a cart card inside a lazy list. The line's quantity, unit and
 * reason are read from shared state maps keyed by its orderListId. The card's edit and remove
 * callbacks are remembered per line and receive the same shared state objects that this item
 * reads.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.myapplication.api.ProductReturnInvoiceLine
import com.example.myapplication.api.ProductReturnOption

internal class ReturnInvoiceCartItem(
    private val items: List<ProductReturnInvoiceLine>,
    private val stockLabels: Map<Int, String>,
    private val qty: SnapshotStateMap<Int, String>,
    private val qtyUnit: SnapshotStateMap<Int, String>,
    private val reasonsState: MutableState<List<ProductReturnOption>>,
    private val reason: SnapshotStateMap<Int, String>,
    private val selectedIds: SnapshotStateList<Int>,
    private val qtyLineState: MutableState<ProductReturnInvoiceLine?>,
    private val productQueryState: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val line = items[index]
        val stockHint = stockLabels[line.orderListId]
        // A line with no entered quantity shows an empty string rather than null.
        val qtyText = qty[line.orderListId].orEmpty()
        // Uses defaultReturnUnit for the line when no unit has been chosen for it.
        val unitLabel = qtyUnit[line.orderListId] ?: defaultReturnUnit(line)
        // A line with no stored reason is treated as commercial_return. If no loaded option
        // matches that id, including while the option list is still empty, the label falls back to
        // Commercial return.
        val reasonLabel = reasonsState.value
            .firstOrNull { it.id == (reason[line.orderListId] ?: "commercial_return") }
            ?.label ?: "Commercial return"

        ReturnCartCard(
            line = line,
            stockHint = stockHint,
            qtyText = qtyText,
            qtyUnit = unitLabel,
            reasonLabel = reasonLabel,
            onEdit = remember(line) {
                // Keyed on line, so the same callback object is reused across recompositions until
                // the line itself changes.
                OpenQtySelectedLineAction(
                    line = line,
                    selectedIds = selectedIds,
                    qtyLine = qtyLineState,
                    productQuery = productQueryState,
                )
            },
            onRemove = remember(line) { DropLineAction(line, selectedIds, qty, qtyUnit, reason, qtyLineState) },
        )
    }
}
