package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.example.myapplication.api.FocOrderEntry

class OrderItemContent(
    private val items: List<FocOrderEntry>,
    private val openOrderIdState: MutableState<String>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        // Change flags: bits 0x6 track the scope, bits 0x30 track the index
        var changed: Int
        // The composer is asked only when the caller left these bits unset; 0x4 marks changed, 0x2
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
        // For example, 0x80 plus both gives 0x92. Otherwise the card is rebuilt.
        if (changed and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632_812_321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val order = items[index]
            composer.startReplaceGroup(353_747_293)
            // The click handler is remembered until the order changes
            val function0: Function0<Unit> = composer.cache(composer.changed(order)) {
                OpenOrderAction(order, openOrderIdState)
            }
            MolOrderCard(order, function0, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
