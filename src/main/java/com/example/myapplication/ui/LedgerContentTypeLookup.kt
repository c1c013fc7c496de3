package com.example.myapplication.ui

/**
 * Gives every ledger entry the same null content type.
 */
class LedgerContentTypeLookup(
    private val items: List<com.example.myapplication.api.MaterialLedgerEntryDto>
) : (Int) -> Any? {
    /**
     * An index outside items throws before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // Accessing the entry keeps the bounds check on the index
        items[index]
        return null
    }
}
