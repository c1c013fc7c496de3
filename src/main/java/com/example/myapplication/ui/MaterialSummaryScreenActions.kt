/*
 * Backs a material summary screen with handlers that read and write Compose MutableState holders
 * supplied by the caller. load fetches the summary on the IO dispatcher, keeps only items with
 * live stock, and raises and lowers the loading and error flags around the request; search and
 * confirmed reload both go through it with the current query. confirmToggle marks one batch busy,
 * closes the pending toggle choice, sends the block request and on success patches that batch in
 * the local list instead of reloading. materialSummaryRows emits one keyed row per item and a
 * trailing footer.
 */
package com.example.myapplication.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.example.myapplication.KeyAtIndex
import com.example.myapplication.api.FocUsageBlockToggleResponse
import com.example.myapplication.api.MaterialSummaryItemDto
import com.example.myapplication.api.MaterialSummaryResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each get/set pair below only reads or replaces the holder's value; a write is what lets Compose
 * readers of that state recompose.
 */
private fun getLoading(state: MutableState<Boolean>): Boolean = state.value
private fun setLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getError(state: MutableState<String?>): String? = state.value
private fun setError(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun getItems(state: MutableState<List<MaterialSummaryItemDto>>): List<MaterialSummaryItemDto> = state.value
private fun setItems(state: MutableState<List<MaterialSummaryItemDto>>, value: List<MaterialSummaryItemDto>) {
    state.value = value
}

private fun getQuery(state: MutableState<String>): String = state.value
private fun setQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getStockFilter(state: MutableState<MsStockFilter>): MsStockFilter = state.value
private fun setStockFilter(state: MutableState<MsStockFilter>, value: MsStockFilter) {
    state.value = value
}

private fun getBatchToggle(state: MutableState<MsBatchToggle?>): MsBatchToggle? = state.value
private fun setBatchToggle(state: MutableState<MsBatchToggle?>, value: MsBatchToggle?) {
    state.value = value
}

private fun getBusyBatchKey(state: MutableState<String?>): String? = state.value
private fun setBusyBatchKey(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun getSelectedItem(state: MutableState<MaterialSummaryItemDto?>): MaterialSummaryItemDto? = state.value
private fun setSelectedItem(state: MutableState<MaterialSummaryItemDto?>, value: MaterialSummaryItemDto?) {
    state.value = value
}

private fun getReloadPending(state: MutableState<Boolean>): Boolean = state.value
private fun setReloadPending(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Identifies the batch whose block toggle request is in flight.
private fun batchKey(productId: Int, batchNo: String): String =
    "$productId|${batchNo.trim().lowercase()}"

/**
 * Builds a new list so the state write is observed; only items whose productId matches and whose
 * name matches ignoring case are copied, and within them every batch whose number matches ignoring
 * case gets usageBlocked = block.
 */
private fun applyBatchBlock(
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
    productId: Int,
    productName: String,
    batchNo: String,
    block: Boolean,
) {
    setItems(
        itemsState,
        getItems(itemsState).map { item ->
            if (item.productId != productId || !item.productName.equals(productName, ignoreCase = true)) {
                item
            } else {
                item.copy(
                    batches = item.batches.map { batch ->
                        if (!batch.batchNo.equals(batchNo, ignoreCase = true)) batch else batch.copy(usageBlocked = block)
                    },
                )
            }
        },
    )
}

private fun confirmToggle(
    context: Context,
    scope: CoroutineScope,
    busyBatchKeyState: MutableState<String?>,
    batchToggleState: MutableState<MsBatchToggle?>,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
    choice: MsBatchToggle,
) {
    // A productId of zero or below is treated as unmapped; returning here leaves the busy key and
    // the pending toggle untouched.
    if (choice.item.productId <= 0) {
        Toast.makeText(
            context,
            "This item has no product mapping, so it cannot be disabled.",
            Toast.LENGTH_SHORT,
        ).show()
        return
    }
    // Set before launching so the row shows progress at once; for productId 12 and batchNo " B7 "
    // the key is "12|b7".
    setBusyBatchKey(busyBatchKeyState, batchKey(choice.item.productId, choice.batch.batchNo))
    // Clearing the pending choice closes the confirmation before the request finishes.
    setBatchToggle(batchToggleState, null)
    scope.launch {
        try {
            // The request runs off the main thread; the code after it resumes in the scope's own
            // context, where state and toasts are touched.
            val res: FocUsageBlockToggleResponse = withContext(Dispatchers.IO) {
                confirmToggleRes(employeeId, token, choice)
            }
            if (res.success) {
                // On success the batch is updated locally, so no reload is needed to reflect the
                // new block flag.
                applyBatchBlock(
                    itemsState,
                    choice.item.productId,
                    choice.item.productName,
                    choice.batch.batchNo,
                    choice.block,
                )
                // Used only when the server returns no message; the text depends on the direction
                // of the toggle.
                val fallback = if (choice.block) {
                    "Invoices for this batch will use warehouse stock."
                } else {
                    "Invoices for this batch will use your own stock."
                }
                Toast.makeText(context, res.message ?: fallback, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, res.message ?: "Unable to update this batch.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any exception leaves the item list unchanged and shows a generic message.
            Toast.makeText(context, "Unable to update this batch right now.", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs after success, failure or exception, so the busy indicator always clears.
            setBusyBatchKey(busyBatchKeyState, null)
        }
    }
}

internal fun load(
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
    q: String,
) {
    // Flags change before the coroutine starts, so an earlier error disappears immediately while
    // the current items stay visible.
    setLoading(loadingState, true)
    setError(errorState, null)
    scope.launch {
        try {
            val res: MaterialSummaryResponse = withContext(Dispatchers.IO) {
                // The query is trimmed before sending, so "  bolt " is sent as "bolt".
                loadMaterialSummaryRes(employeeId, token, q.trim())
            }
            if (res.success) {
                // Only items that still have stock are listed.
                setItems(itemsState, res.items.filter { it.hasLiveStock() })
            } else {
                // On a failed response the previous items are kept and only the error is shown.
                setError(errorState, res.message ?: "Unable to load stock")
            }
        } catch (e: Exception) {
            // Falls back to a fixed text when the exception carries no message.
            setError(errorState, e.message ?: "Network error")
        } finally {
            // Loading is cleared on every outcome.
            setLoading(loadingState, false)
        }
    }
}

/**
 * Clears the pending flag first, then reloads with whatever query is currently in state.
 */
private fun onReloadConfirmed(
    reloadPendingState: MutableState<Boolean>,
    queryState: MutableState<String>,
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
) {
    setReloadPending(reloadPendingState, false)
    load(scope, loadingState, errorState, employeeId, token, itemsState, getQuery(queryState))
}

private fun onSelectedItemDismissed(selectedItemState: MutableState<MaterialSummaryItemDto?>) {
    setSelectedItem(selectedItemState, null)
}

/**
 * Simply calls the given lambda.
 */
private fun invokeAction(action: () -> Unit) {
    action()
}

/**
 * Only marks a reload as pending; the load itself happens in onReloadConfirmed.
 */
private fun onReloadRequested(reloadPendingState: MutableState<Boolean>) {
    setReloadPending(reloadPendingState, true)
}

private fun onQueryChanged(queryState: MutableState<String>, it: String) {
    setQuery(queryState, it)
}

private fun onStockFilterChanged(stockFilterState: MutableState<MsStockFilter>, it: MsStockFilter) {
    setStockFilter(stockFilterState, it)
}

/**
 * Runs the same load as a confirmed reload but leaves the pending flag alone.
 */
private fun onSearch(
    queryState: MutableState<String>,
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
) {
    load(scope, loadingState, errorState, employeeId, token, itemsState, getQuery(queryState))
}

/**
 * Rows are driven by the list argument, not by the items state, so the caller decides which items
 * are shown.
 */
internal fun LazyListScope.materialSummaryRows(
    list: List<MaterialSummaryItemDto>,
    stockFilterState: MutableState<MsStockFilter>,
    busyBatchKeyState: MutableState<String?>,
    batchToggleState: MutableState<MsBatchToggle?>,
    selectedItemState: MutableState<MaterialSummaryItemDto?>,
) {
    // The key lambda casts its argument to MaterialSummaryItemDto and passes it to
    // materialSummaryItemKey, so a row keeps its key across reloads while its id and name stay the
    // same.
    items(list.size, key = KeyAtIndex({ materialSummaryItemKey(it as MaterialSummaryItemDto) }, list), contentType = MaterialSummaryContentTypeLookup(MaterialSummaryDefaultContentType, list)) { i ->
        MaterialSummaryItemContent(list, stockFilterState, busyBatchKeyState, batchToggleState, selectedItemState)(this, i)
    }
    // Added after the item rows, so the footer also appears when the list is empty.
    item {
        MaterialSummaryListFooter()
    }
}

// Stable key for the rows of the material summary list.
private fun materialSummaryItemKey(item: MaterialSummaryItemDto): Any {
    // For productId 5 and productName "Steel" the key is "5|Steel".
    return "${item.productId}|${item.productName}"
}

/**
 * Forwards to confirmToggle with the choice moved to the last argument.
 */
internal fun onToggleConfirmed(
    choice: MsBatchToggle,
    context: Context,
    scope: CoroutineScope,
    busyBatchKeyState: MutableState<String?>,
    batchToggleState: MutableState<MsBatchToggle?>,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<MaterialSummaryItemDto>>,
) {
    confirmToggle(context, scope, busyBatchKeyState, batchToggleState, employeeId, token, itemsState, choice)
}
