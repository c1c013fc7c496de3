/*
 * Sends one reimbursement claim and reports the outcome through Compose states owned by the
 * caller. The request is built from values the caller has already cleaned, and the call runs on
 * the IO dispatcher. The response's success flag decides between showing a dialog with the
 * server's message or setting an error message. Each path has a fixed fallback text for when the
 * message is null.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProReimbursementRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun submitReimbursementRequest(
    employeeId: String,
    token: String,
    cleanDate: String,
    cleanCategory: String,
    cleanAmount: Double?,
    cleanDescription: String,
    successDialogMessage: MutableState<String>,
    showSuccessDialog: MutableState<Boolean>,
    expenseDate: MutableState<String>,
    category: MutableState<String>,
    amount: MutableState<String>,
    description: MutableState<String>,
    errorMessage: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val response = withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher; a missing amount goes as 0, which the server refuses.
            AuthService.api.submitReimbursement(
                HrProReimbursementRequest(
                    employeeId,
                    token,
                    cleanDate,
                    cleanCategory,
                    cleanAmount ?: 0.0,
                    cleanDescription
                )
            )
        }

        if (response.success) {
            successDialogMessage.value =
                response.message ?: "Reimbursement claim submitted successfully."
            showSuccessDialog.value = true
            // All four form fields are cleared only after a successful response; a rejected claim
            // leaves them unchanged.
            expenseDate.value = ""
            category.value = ""
            amount.value = ""
            description.value = ""
        } else {
            errorMessage.value =
                response.message ?: "Unable to submit reimbursement claim."
        }
    } catch (e: HttpException) {
        // An HTTP error status arrives here with its code. Any other exception, such as an I/O or
        // parsing failure, falls to the generic network text below.
        errorMessage.value = "Server error (${e.code()}). Please try again."
    } catch (e: Exception) {
        errorMessage.value = "Network error. Check your connection and retry."
    } finally {
        // Resets the flag on every path, including exceptions, so the caller's submitting state
        // does not stay true.
        isSubmitting.value = false
    }
}
