/*
 * Sends one item's new status to the backend and reflects the outcome in Compose state. The
 * request runs on the IO dispatcher. A response with success false, an HTTP error or any other
 * exception ends as an error text in showErrorDialog. On success a tick is shown, its reset is
 * scheduled on the given scope, and the order detail is reloaded so the screen matches the server.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.OrderDetailItem
import com.example.myapplication.api.OrderDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun updateOrderItemStatus(
    scope: CoroutineScope,
    showErrorDialog: MutableState<String?>,
    prefsEmployeeId: String,
    prefsToken: String,
    orderId: String,
    item: OrderDetailItem,
    status: String,
    showTick: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    orderDetail: MutableState<OrderDetailResponse?>,
    itemDraftStatus: MutableState<Map<String, String?>>
) {
    // Clears any earlier error so a stale dialog is not left up during the retry.
    showErrorDialog.value = null
    try {
        val response = withContext(Dispatchers.IO) {
            sendOrderItemStatusUpdate(
                employeeId = prefsEmployeeId,
                token = prefsToken,
                orderId = orderId,
                item = item,
                status = status
            )
        }
        if (!response.success) {
            showErrorDialog.value = response.message ?: "Unable to update item status."
            return
        }
        showTick.value = true
        // Launched separately so the tick's delayed reset does not hold up the reload below.
        scope.launch { resetSuccessTickAfterDelay(showTick) }
        loadOrderDetail(
            isLoading = isLoading,
            errorMessage = errorMessage,
            prefsEmployeeId = prefsEmployeeId,
            prefsToken = prefsToken,
            orderId = orderId,
            orderDetail = orderDetail,
            itemDraftStatus = itemDraftStatus
        )
    } catch (e: HttpException) {
        // Prefer the backend's "message" field from the error body when present
        val backendMessage = runCatching {
            val raw = e.response()?.errorBody()?.string().orEmpty()
            // A blank body, non-JSON text or a missing or blank "message" yields null, so for a
            // 500 the dialog reads "Server error (500). Please try again."
            if (raw.isNotBlank()) JSONObject(raw).optString("message").ifBlank { null } else null
        }.getOrNull()
        showErrorDialog.value = backendMessage ?: "Server error (${e.code()}). Please try again."
    } catch (_: Exception) {
        showErrorDialog.value = "Network error. Check your connection and retry."
    }
}
