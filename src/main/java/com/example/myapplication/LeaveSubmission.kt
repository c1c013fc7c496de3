/*
 * Sends a leave request on the IO dispatcher through runApiWithRetry and writes the reply into the
 * caller's Compose state holders. The returned balances are stored first, and then exactly one
 * outcome is applied: a success dialog with the form cleared, a salary-deduction alert that asks
 * for confirmation, or an error message. Failures become error text, while cancellation is passed
 * on. isSubmitting is cleared whatever happens.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.HrProLeaveBalanceItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** Submits the leave request and updates the form state from the server's answer. */
internal suspend fun submitLeave(
    employeeId: String,
    token: String,
    cleanType: String,
    cleanFromDate: String,
    cleanToDate: String,
    cleanReason: String,
    deductionConfirmed: MutableState<Boolean>,
    leaveBalances: MutableState<List<HrProLeaveBalanceItem>>,
    leaveSuccessDialogMessage: MutableState<String>,
    showLeaveSuccessDialog: MutableState<Boolean>,
    successMessage: MutableState<String?>,
    leaveType: MutableState<String>,
    fromDate: MutableState<String>,
    toDate: MutableState<String>,
    reason: MutableState<String>,
    requiresDeductionConfirmation: MutableState<Boolean>,
    deductionAlertMessage: MutableState<String>,
    showDeductionAlert: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val response = withContext(Dispatchers.IO) {
            runApiWithRetry {
                applyHrProLeave(employeeId, token, cleanType, cleanFromDate, cleanToDate, cleanReason, deductionConfirmed)
            }
        }

        // Assigned before branching, so the balance list refreshes for success, confirmation and
        // refusal alike.
        leaveBalances.value = response.leaveBalances
        // Success is tested first, so a reply marked both successful and needing confirmation is
        // treated as a success.
        when {
            response.success -> {
                leaveSuccessDialogMessage.value = response.message
                    ?: "Leave request submitted successfully."
                showLeaveSuccessDialog.value = true
                successMessage.value = null
                leaveType.value = ""
                fromDate.value = ""
                toDate.value = ""
                reason.value = ""
                requiresDeductionConfirmation.value = false
                // Resetting confirmation along with the form means a later request starts
                // unconfirmed.
                deductionConfirmed.value = false
            }
            response.requiresConfirmation -> {
                requiresDeductionConfirmation.value = true
                // Cleared so the next submission carries no confirmation until the user accepts
                // this alert.
                deductionConfirmed.value = false

                deductionAlertMessage.value = sanitizeDeductionWarning(
                    response.message
                        ?: "Insufficient leave balance. Salary may be deducted. Please confirm to continue."
                )
                showDeductionAlert.value = true
                showLeaveSuccessDialog.value = false
            }
            else -> {
                errorMessage.value = response.message ?: "Unable to submit leave request."
                showLeaveSuccessDialog.value = false
            }
        }
    } catch (e: HttpException) {
        errorMessage.value = "Server error (${e.code()}). Please try again."
        showLeaveSuccessDialog.value = false
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so without this rethrow the catch below
        // would report a cancelled coroutine as a network error.
        throw e
    } catch (_: Exception) {
        errorMessage.value = "Network error. Check your connection and retry."
        showLeaveSuccessDialog.value = false
    } finally {
        // Runs on every path, including cancellation.
        isSubmitting.value = false
    }
}
