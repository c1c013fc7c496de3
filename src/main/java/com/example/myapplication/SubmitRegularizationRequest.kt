/*
 * Sends one regularization request and reports the outcome through Compose states passed in by the
 * caller. The network call runs on the IO dispatcher, and the states are written back in the
 * calling coroutine's context. Success shows a dialog and clears the form; failure sets an error
 * message.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProRegularizationRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun submitRegularizationRequest(
    employeeId: String,
    token: String,
    cleanDate: String,
    cleanReason: String,
    successDialogMessage: MutableState<String>,
    showSuccessDialog: MutableState<Boolean>,
    selectedDate: MutableState<String>,
    reason: MutableState<String>,
    errorMessage: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val response = withContext(Dispatchers.IO) {
            AuthService.api.submitRegularization(
                HrProRegularizationRequest(
                    employeeId,
                    token,
                    cleanDate,
                    cleanReason
                )
            )
        }

        if (response.success) {
            successDialogMessage.value = response.message ?: "Regularization request submitted successfully."
            showSuccessDialog.value = true
            // The inputs are cleared only on success, so a failed submit keeps the user's entries
            // for a retry.
            selectedDate.value = ""
            reason.value = ""
        } else {
            errorMessage.value = response.message ?: "Unable to submit regularization request."
        }
    } catch (e: HttpException) {
        // This catch must come before the general one because HttpException is itself an
        // Exception. For example, a 500 gives "Server error (500)".
        errorMessage.value = "Server error (${e.code()}). Please try again."
    } catch (e: Exception) {
        errorMessage.value = "Network error. Check your connection and retry."
    } finally {
        // Runs on every outcome, so the submitting flag is reset.
        isSubmitting.value = false
    }
}
