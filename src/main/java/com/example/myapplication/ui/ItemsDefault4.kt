package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto

/** Item content of [LazyListScope.items]: renders the card of the material summary item at an index. */
internal class ItemsDefault4(
    private val items: List<Any>,
    private val stockFilterState: MutableState<MsStockFilter>,
    private val busyBatchKeyState: MutableState<String?>,
    private val pendingToggleState: MutableState<MsBatchToggle?>,
    private val ledgerItemState: MutableState<MaterialSummaryItemDto?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * The changed flags hold per-argument change bits from the caller. The body is skipped only
     * when scope and index are known unchanged.
     */
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // If the caller left the bits for scope (mask 6) unset, ask the composer: 4 marks it
        // changed, 2 unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or
                    (if (composer.changed(scope))
                        4
                    else
                        2)
        }
        // The index uses the bits under mask 48 in the same way: 32 marks it changed, 16
        // unchanged.
        if (changed and 48 == 0) {
            dirty = dirty or
                    (if (composer.changed(it))
                        32
                    else
                        16)
        }
        // 146 under mask 147 means both arguments are unchanged and nothing is forced. Only then,
        // with skipping allowed, is the previous output reused.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // This throws ClassCastException if items holds anything other than
            // MaterialSummaryItemDto.
            val item = items.get(it) as MaterialSummaryItemDto
            composer.startReplaceGroup(1889674207)
            sourceInformation(composer, "C*330@13704L129,333@13878L21,326@13502L423:MaterialSummaryScreen.kt#u5wl7z")
            // Reading both states here makes the card recompose when the filter or the busy batch
            // changes.
            val stockFilter = stockFilterState.value
            val busyBatchKey = busyBatchKeyState.value
            // Callbacks are remembered per item instance
            sourceInformationMarkerStart(composer, -354678594, "CC(remember):MaterialSummaryScreen.kt#9igjgp")
            val itemChanged = composer.changedInstance(item)
            var onToggleBatch = composer.rememberedValue()
            // Composer.Empty means the slot holds nothing yet, as on first composition.
            if (itemChanged || onToggleBatch === Composer.Empty) {
                onToggleBatch = { batch: MaterialSummaryBatchDto, block: Boolean ->
                    pendingToggleState.value = MsBatchToggle(item, batch, block)
                }
                composer.updateRememberedValue(onToggleBatch)
            }
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -354673134, "CC(remember):MaterialSummaryScreen.kt#9igjgp")
            // The second remembered slot checks the item again against its own stored comparison.
            val itemChangedAgain = composer.changedInstance(item)
            var onOpenFocUsage = composer.rememberedValue()
            if (itemChangedAgain || onOpenFocUsage === Composer.Empty) {
                onOpenFocUsage = {
                    ledgerItemState.value = item
                }
                composer.updateRememberedValue(onOpenFocUsage)
            }
            sourceInformationMarkerEnd(composer)
            // Passing 0 gives no change bits, so MsItemCard compares its own arguments.
            MsItemCard(
                item,
                stockFilter,
                busyBatchKey,
                onToggleBatch as (MaterialSummaryBatchDto, Boolean) -> Unit,
                onOpenFocUsage as () -> Unit,
                composer,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
