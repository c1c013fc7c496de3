/*
 * Turns a per-item key function into an index-based key lookup over the held list.
 */
package com.example.myapplication

internal class HistoryItemKey(
    private val key: (CashTransferHistoryUiItem) -> Any,
    private val items: List<CashTransferHistoryUiItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
