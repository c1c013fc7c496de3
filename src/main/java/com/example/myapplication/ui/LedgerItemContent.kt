/*
 * Renders one ledger row: the slot looks up the entry at the given index and draws it with
 * LedEntryRow, together with the shared summary item.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LedgerItemContent(
    private val items: List<com.example.myapplication.api.MaterialLedgerEntryDto>,
    private val item: com.example.myapplication.api.MaterialSummaryItemDto
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        LedEntryRow(entry, item)
    }
}
