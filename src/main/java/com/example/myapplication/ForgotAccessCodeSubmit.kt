/*
 * Submits a forgot-access-code request and turns its outcome into UI state. The request runs on
 * the IO dispatcher through fetchForgotAccessCode. A successful reply clears the five form fields
 * before presentForgotResult shows it. A failed reply, or any exception other than cancellation,
 * goes to presentForgotResult with isSuccess false. The request uses the plain string arguments,
 * not the MutableState fields, so clearing the fields does not change what was sent.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun forgotAccessCodeSubmit(
    name: String,
    eid: String,
    mob: String,
    dob: String,
    mail: String,
    forgotEmployeeName: MutableState<String>,
    forgotEmployeeId: MutableState<String>,
    forgotMobile: MutableState<String>,
    forgotDob: MutableState<String>,
    forgotEmail: MutableState<String>,
    showForgotAccessDialog: MutableState<Boolean>,
    forgotError: MutableState<String>,
    loginAlertIsSuccess: MutableState<Boolean>,
    loginAlertTitle: MutableState<String>,
    loginAlertMessage: MutableState<String>,
    showLoginAlertDialog: MutableState<Boolean>,
    isForgotSubmitting: MutableState<Boolean>
) {
    try {
        // withContext moves only the network call off the caller's dispatcher; the state updates
        // below run back on the caller's context.
        val response = withContext(Dispatchers.IO) {
            fetchForgotAccessCode(name, eid, mob, dob, mail)
        }

        // Fields are cleared only on success; after a failed reply they keep their values. Either
        // branch shows response.message when present and a fixed fallback text when it is null.
        if (response.success) {
            setForgotEmployeeName(forgotEmployeeName, "")
            setForgotEmployeeId(forgotEmployeeId, "")
            setForgotMobile(forgotMobile, "")
            setForgotDob(forgotDob, "")
            setForgotEmail(forgotEmail, "")
            presentForgotResult(
                showForgotAccessDialog = showForgotAccessDialog,
                forgotError = forgotError,
                loginAlertIsSuccess = loginAlertIsSuccess,
                loginAlertTitle = loginAlertTitle,
                loginAlertMessage = loginAlertMessage,
                showLoginAlertDialog = showLoginAlertDialog,
                isSuccess = true,
                message = response.message
                    ?: "A new access code has been sent to your registered email."
            )
        } else {
            presentForgotResult(
                showForgotAccessDialog = showForgotAccessDialog,
                forgotError = forgotError,
                loginAlertIsSuccess = loginAlertIsSuccess,
                loginAlertTitle = loginAlertTitle,
                loginAlertMessage = loginAlertMessage,
                showLoginAlertDialog = showLoginAlertDialog,
                isSuccess = false,
                message = response.message ?: "Unable to recover access code."
            )
        }
    } catch (e: CancellationException) {
        // A cancelled caller (the screen was left) gets no result shown.
        throw e
    } catch (e: Exception) {
        // Any other exception from the request or from the result handling is shown as a failed
        // result rather than rethrown.
        presentForgotResult(
            showForgotAccessDialog = showForgotAccessDialog,
            forgotError = forgotError,
            loginAlertIsSuccess = loginAlertIsSuccess,
            loginAlertTitle = loginAlertTitle,
            loginAlertMessage = loginAlertMessage,
            showLoginAlertDialog = showLoginAlertDialog,
            isSuccess = false,
            message = "Connection error: ${e.message}"
        )
    } finally {
        // Runs on every exit, including cancellation and the rethrow above, so the submitting flag
        // never stays true after this call ends.
        setIsForgotSubmitting(isForgotSubmitting, false)
    }
}
