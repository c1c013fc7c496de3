/*
 * Decides whether the wallet bell shows by fetching the cash wallet summary through
 * runApiWithRetry on the IO dispatcher, then writing a Compose boolean; failures keep the previous
 * value.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CashWalletSummaryRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshWalletNeedsBell(
    employeeId: String,
    token: String,
    walletNeedsBell: MutableState<Boolean>
) {
    try {
        val response = withContext(Dispatchers.IO) {
            runApiWithRetry {
                AuthService.api.getCashWalletSummary(
                    CashWalletSummaryRequest(employeeId = employeeId, token = token)
                )
            }
        }
        if (response.success) {
            // The gross balance wins, the plain balance is the fallback, and both null gives 0.0.
            val grossCash = (response.cashWalletGrossBalance ?: response.cashWalletBalance ?: 0.0)
            val pendingCount = response.pendingChequeCount ?: 0
            val pendingAmount = response.pendingChequeAmount ?: 0.0
            val heldCount = response.heldChequeCount ?: 0
            val heldAmount = response.heldChequeAmount ?: 0.0
            // Quiet only when cash and both cheque counts and amounts are zero or less; cash 0.0
            // with one held cheque of amount 0.0 still rings. The negated form counts NaN as
            // quiet.
            val shouldBeQuiet = !(grossCash > 0.0) &&
                    pendingCount <= 0 &&
                    !(pendingAmount > 0.0) &&
                    heldCount <= 0 &&
                    !(heldAmount > 0.0)
            walletNeedsBell.value = !shouldBeQuiet
        }
    } catch (_: Exception) { }
}
