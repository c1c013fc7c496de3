/*
 * Provides a no-argument callback that hands one fixed invoice line, together with the shared
 * selected ids, quantity-line state and product query, to returnInvoiceBodyOpenQty.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.example.myapplication.api.ProductReturnInvoiceLine

internal class OpenQtyFromSearchAction(
    private val line: ProductReturnInvoiceLine,
    private val selectedIds: SnapshotStateList<Int>,
    private val qtyLine: MutableState<ProductReturnInvoiceLine?>,
    private val productQuery: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        returnInvoiceBodyOpenQty(selectedIds, qtyLine, productQuery, line)
    }
}
