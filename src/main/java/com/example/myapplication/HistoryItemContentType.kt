/*
 * Turns a per-item content-type function into an index-based one by looking the item up in the
 * held list.
 */
package com.example.myapplication

internal class HistoryItemContentType(
    private val contentType: (CashTransferHistoryUiItem) -> Any,
    private val items: List<CashTransferHistoryUiItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
