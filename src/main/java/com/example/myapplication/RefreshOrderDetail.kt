/*
 * Reloads an order's detail by passing every argument unchanged to loadOrderDetail, which receives
 * the Compose states for loading, error text, detail and per-item draft statuses.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.OrderDetailResponse

internal suspend fun refreshOrderDetail(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    employeeId: String,
    token: String,
    orderId: String,
    detail: MutableState<OrderDetailResponse?>,
    draftStatuses: MutableState<Map<String, String?>>
) {
    loadOrderDetail(isLoading, errorMessage, employeeId, token, orderId, detail, draftStatuses)
}
