/*
 * Asks the server for the count of FOC orders not yet received, on the IO dispatcher through
 * runApiWithRetry. It stores that count in a Compose int state, with negatives clamped to 0.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.FocOrderListRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshMaterialUnreceivedCount(
    employeeId: String,
    token: String,
    materialUnreceivedCount: MutableIntState
) {
    // Any exception is swallowed, so the badge keeps its last value.
    try {
        val response = withContext(Dispatchers.IO) {
            runApiWithRetry {
                AuthService.api.getFocUnreceivedCount(FocOrderListRequest(employeeId = employeeId, token = token))
            }
        }
        // An unsuccessful response leaves the count untouched. The state is written on the
        // caller's dispatcher once withContext returns.
        if (response.success) {
            materialUnreceivedCount.intValue = response.unreceivedOrderCount.coerceAtLeast(0)
        }
    } catch (_: Exception) { }
}
