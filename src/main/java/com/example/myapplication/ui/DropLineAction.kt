/*
 * Builds a no-argument callback that passes the shared selection, quantity, unit, reason and
 * quantity-line state to returnInvoiceBodyDropLine for one invoice line.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.example.myapplication.api.ProductReturnInvoiceLine

internal class DropLineAction(
    private val line: ProductReturnInvoiceLine,
    private val selectedIds: SnapshotStateList<Int>,
    private val qty: SnapshotStateMap<Int, String>,
    private val qtyUnit: SnapshotStateMap<Int, String>,
    private val reason: SnapshotStateMap<Int, String>,
    private val qtyLine: MutableState<ProductReturnInvoiceLine?>
) : Function0<Unit> {
    override fun invoke() {
        // Only the line's orderListId is passed on, so the call works from that id rather than
        // from the line object.
        return returnInvoiceBodyDropLine(selectedIds, qty, qtyUnit, reason, qtyLine, line.orderListId)
    }
}
