/*
 * Wraps a return list row as a no-argument callback that opens it by the row's id.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.ProductReturnListItem

internal class OpenRowAction(
    private val onOpen: (Int) -> Unit,
    private val row: ProductReturnListItem,
) : () -> Unit {
    override fun invoke() {
        onOpen(row.id)
    }
}
