/*
 * Maps an index to a row key by giving the key function both the index and its entry.
 */
package com.example.myapplication.ui

class LedgerKeyLookup(
    private val key: (Int, com.example.myapplication.api.MaterialLedgerEntryDto) -> Any,
    private val items: List<com.example.myapplication.api.MaterialLedgerEntryDto>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
