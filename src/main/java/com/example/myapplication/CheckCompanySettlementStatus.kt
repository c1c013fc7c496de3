/*
 * Asks the server for the status of a company UPI settlement and mirrors the answer into the
 * Compose state holders passed in. A successful response always stores the lowercased status, then
 * branches: "paid" writes the final balance, clears the polling, processing and busy flags, shows
 * a toast and refreshes wallet data; "created" or "authorized" set a waiting message, and only
 * "created" starts pollUpiSettleStatus if no poll is running; the expired, cancelled and failed
 * cases clear the flags and refresh. Any other status string only updates the stored status.
 * Exceptions are swallowed in both phases.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CompanyUpiSettlementStatusRequest
import kotlinx.coroutines.CoroutineScope

/**
 * The polling, processing and busy flags are shared with pollUpiSettleStatus, which receives the
 * same holders. The nullable sid goes unchanged into both the request and any poll started here.
 */
internal suspend fun checkCompanySettlementStatus(
    employeeId: String,
    token: String,
    sid: String?,
    companySettlementStatus: MutableState<String>,
    walletBalance: MutableDoubleState,
    companySettlementMessage: MutableState<String>,
    companySettlementPolling: MutableState<Boolean>,
    companySettlementProcessing: MutableState<Boolean>,
    companySettlementBusy: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    pendingChequeAmount: MutableDoubleState,
    pendingChequeCount: MutableIntState,
    heldChequeAmount: MutableDoubleState,
    heldChequeCount: MutableIntState,
    employeeName: MutableState<String>,
    walletTimestamp: MutableState<String>
) {
    val response = try {
        AuthService.api.getUpiSettleStatus(
            CompanyUpiSettlementStatusRequest(
                employeeId = employeeId,
                token = token,
                settlementId = sid
            )
        )
    } catch (e: Exception) {
        // If the request throws, the function returns before touching any state, so the UI keeps
        // its previous status, message and flags.
        return
    }
    
    // An exception inside this block can leave state partly updated, for example a new status
    // written but flags not yet cleared.
    try {
        // A response with success false changes nothing.
        if (response.success) {
            // A null status becomes "", which matches no branch, so only companySettlementStatus
            // is overwritten with the empty string.
            val status = response.status.orEmpty().lowercase()
            companySettlementStatus.value = status
            when (status) {
                "paid" -> {
                    // Falls back from walletBalance to availableWalletBalance and then to 0.0;
                    // with both null the displayed balance becomes 0.0.
                    val balance = response.walletBalance ?: response.availableWalletBalance ?: 0.0
                    walletBalance.doubleValue = balance.toDouble()
                    companySettlementMessage.value = "Payment successful! Wallet has been settled."
                    companySettlementPolling.value = false
                    companySettlementProcessing.value = false
                    companySettlementBusy.value = false
                    showToast(context, "Settlement complete. Wallet zeroed.")
                    // Follows the direct balance write with a full refresh that also updates
                    // cheque totals, employee name and wallet timestamp.
                    refreshWalletBalance(
                        scope = scope,
                        employeeId = employeeId,
                        token = token,
                        walletBalance = walletBalance,
                        pendingChequeAmount = pendingChequeAmount,
                        pendingChequeCount = pendingChequeCount,
                        heldChequeAmount = heldChequeAmount,
                        heldChequeCount = heldChequeCount,
                        employeeName = employeeName,
                        walletTimestamp = walletTimestamp
                    )
                }
                "created", "authorized" -> {
                    companySettlementMessage.value = when (status) {
                        "authorized" -> "Payment is being processed by your bank. Please wait..."
                        else -> "Waiting for payment... Tap Pay Online if you cancelled."
                    }
                    // Only a newly created payment starts polling
                    if (status == "created" && !companySettlementPolling.value) {
                        // Busy and processing are raised before polling starts. The polling check
                        // stops a repeated "created" response from launching a second poll, and
                        // "authorized" leaves the flags alone so a running poll continues.
                        companySettlementBusy.value = true
                        companySettlementProcessing.value = true
                        pollUpiSettleStatus(
                            scope = scope,
                            employeeId = employeeId,
                            token = token,
                            companySettlementPolling = companySettlementPolling,
                            companySettlementStatus = companySettlementStatus,
                            companySettlementMessage = companySettlementMessage,
                            walletBalance = walletBalance,
                            companySettlementProcessing = companySettlementProcessing,
                            companySettlementBusy = companySettlementBusy,
                            context = context,
                            pendingChequeAmount = pendingChequeAmount,
                            pendingChequeCount = pendingChequeCount,
                            heldChequeAmount = heldChequeAmount,
                            heldChequeCount = heldChequeCount,
                            employeeName = employeeName,
                            walletTimestamp = walletTimestamp,
                            sid = sid
                        )
                    }
                }
                "expired", "cancelled", "canceled", "failed" -> {
                    // Unlike "paid", the balance is only overwritten when the server sends
                    // walletBalance, with no fallback.
                    response.walletBalance?.let { walletBalance.doubleValue = it.toDouble() }
                    companySettlementMessage.value = when (status) {
                        "expired" -> "Payment link expired. Tap Pay Online to try again."
                        "cancelled", "canceled" -> "Payment canceled. Tap Pay Online to try again."
                        else -> "Payment failed. Tap Pay Online to try again."
                    }
                    // Clearing the polling flag lets a later "created" response start a fresh
                    // poll.
                    companySettlementPolling.value = false
                    companySettlementProcessing.value = false
                    companySettlementBusy.value = false
                    refreshWalletBalance(
                        scope = scope,
                        employeeId = employeeId,
                        token = token,
                        walletBalance = walletBalance,
                        pendingChequeAmount = pendingChequeAmount,
                        pendingChequeCount = pendingChequeCount,
                        heldChequeAmount = heldChequeAmount,
                        heldChequeCount = heldChequeCount,
                        employeeName = employeeName,
                        walletTimestamp = walletTimestamp
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Status check failure is non-blocking
    }
}
