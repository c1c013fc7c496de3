/*
 * Fetches the payment-due list on the IO dispatcher and stores its unpaid-invoice total in a
 * Compose int state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState

import com.example.myapplication.ui.fetchPaymentDueList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshPaymentDueCount(
    employeeId: String,
    token: String,
    paymentDueUnpaidCount: MutableIntState
) {
    try {
        val response = withContext(Dispatchers.IO) { fetchPaymentDueList(employeeId, token, "", "") }
        // Any exception or unsuccessful response keeps the previous count; a total of -3 is stored
        // as 0.
        if (response.success) {
            paymentDueUnpaidCount.intValue = response.summary.unpaidInvoices.coerceAtLeast(0)
        }
    } catch (_: Exception) { }
}
