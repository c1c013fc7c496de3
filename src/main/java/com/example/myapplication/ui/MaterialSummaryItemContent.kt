/*
 * Draws one row of a lazy list: the entry at the given index is treated as a material summary item
 * and shown as a card with the current stock filter and busy batch key. Card actions do not act
 * directly; they write shared states, either a pending batch toggle that awaits confirmation or
 * the item whose usage ledger should open, for the owner of those states to act on.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto

/** Item content of [LazyListScope.items]: renders the card of the material summary item at an index. */
internal class MaterialSummaryItemContent(
    private val items: List<Any>,
    private val stockFilterState: MutableState<MsStockFilter>,
    private val busyBatchKeyState: MutableState<String?>,
    private val pendingToggleState: MutableState<MsBatchToggle?>,
    private val ledgerItemState: MutableState<MaterialSummaryItemDto?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, it: Int) {
        val item = items.get(it) as MaterialSummaryItemDto
        // Reading .value here makes the card recompose whenever these states change.
        val stockFilter = stockFilterState.value
        val busyBatchKey = busyBatchKeyState.value
        // Callbacks are remembered per item instance
        val onToggleBatch = remember(item) {
            { batch: MaterialSummaryBatchDto, block: Boolean ->
                pendingToggleState.value = MsBatchToggle(item, batch, block)
            }
        }
        val onOpenFocUsage = remember(item) {
            { ledgerItemState.value = item }
        }
        MsItemCard(item, stockFilter, busyBatchKey, onToggleBatch, onOpenFocUsage)
    }
}
