package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class LedgerItemContent(
    private val items: List<com.example.myapplication.api.MaterialLedgerEntryDto>,
    private val item: com.example.myapplication.api.MaterialSummaryItemDto
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        // Change flags: bits 0x6 track the scope, bits 0x30 track the index
        var changed: Int
        // Ask the composer only when the caller left the scope bits unset; 0x4 marks changed, 0x2
        // unchanged.
        if (flags and 0x6 == 0) {
            changed = flags or if (composer.changed(scope)) {
                0x4
            } else {
                0x2
            }
        } else {
            changed = flags
        }
        if (flags and 0x30 == 0) {
            changed = changed or if (composer.changed(index)) {
                0x20
            } else {
                0x10
            }
        }
        // Skip only when scope (0x2) and index (0x10) are unchanged, 0x80 is set and 0x1 is clear.
        // For example, flags 0x80 becomes 0x82 and then 0x92, which matches.
        if (changed and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1_091_073_711, changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            val entry = items[index]
            composer.startReplaceGroup(-2_105_022_357)
            LedEntryRow(entry, item, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
