/*
 * Binds one invoice line and the shared selection, quantity-line and query state into a Function0,
 * which calls returnInvoiceBodyOpenQty with the same arguments as OpenQtyFromSearchAction.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.example.myapplication.api.ProductReturnInvoiceLine

internal class OpenQtySelectedLineAction(
    private val line: ProductReturnInvoiceLine,
    private val selectedIds: SnapshotStateList<Int>,
    private val qtyLine: MutableState<ProductReturnInvoiceLine?>,
    private val productQuery: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        returnInvoiceBodyOpenQty(selectedIds, qtyLine, productQuery, line)
    }
}
