/*
 * Runs one login request and writes its outcome into the caller's Compose states. isLoading is
 * true for the whole call and is reset in finally, whatever the result. A success goes to
 * onLoginSuccess, a non-forced attempt that needs forcing opens the force-login dialog, and every
 * other outcome, exceptions included, fills the login alert. The setters below are plain state
 * writers used by App.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.LoginRequest
import com.example.myapplication.api.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Signs in with the mobile number and access code. Success hands the response and the remember-me
 * choice to onLoginSuccess; an account signed in on another device opens the force-login dialog
 * (forceLogin = true signs in anyway, with the reason); anything else shows the login alert.
 */
suspend fun attemptLogin(
    context: Context,
    onLoginSuccess: (LoginResponse, Boolean) -> Unit,
    mobile: MutableState<String>,
    password: MutableState<String>,
    loginAlertIsSuccess: MutableState<Boolean>,
    loginAlertTitle: MutableState<String>,
    loginAlertMessage: MutableState<String>,
    showLoginAlertDialog: MutableState<Boolean>,
    rememberMe: MutableState<Boolean>,
    showForceLoginDialog: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    forceLogin: Boolean,
    selectedReason: String = "",
) {
    // Every alert raised here is in failure style; success alerts come only from the
    // forgot-access-code path.
    fun alert(title: String, message: String) {
        loginAlertIsSuccess.value = false
        loginAlertTitle.value = title
        loginAlertMessage.value = message
        showLoginAlertDialog.value = true
    }
    isLoading.value = true
    try {
        // The request runs on the IO dispatcher. The state writes after it happen back in the
        // caller's context.
        val response = withContext(Dispatchers.IO) {
            // Both inputs are trimmed before sending. forceLogin goes as 1 or 0, and the reason is
            // sent only on a forced attempt and is null otherwise.
            AuthService.api.login(
                LoginRequest(
                    mobile = mobile.value.trim(),
                    accessCode = password.value.trim(),
                    deviceId = LocationHelper.getDeviceId(context),
                    forceLogin = if (forceLogin) 1 else 0,
                    forceLoginReason = selectedReason.takeIf { forceLogin },
                )
            )
        }
        when {
            response.success -> onLoginSuccess(response, rememberMe.value)
            // Only a non-forced attempt opens the dialog. A forced attempt that the server still
            // flags falls to the failure alert instead of looping back.
            response.requiresForceLogin == true && !forceLogin -> setShowForceLoginDialog(showForceLoginDialog, true)
            else -> alert("Login failed", response.message ?: "Unable to sign in.")
        }
    } catch (e: Exception) {
        // Any exception ends here, and its own message is shown when it has one.
        alert("Connection error", e.message ?: "Please check your internet connection.")
    } finally {
        // Runs on every path, so the sign-in button is never left in its loading state.
        isLoading.value = false
    }
}

fun setShowForceLoginDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setForceLoginReason(state: MutableState<String>, value: String) {
    state.value = value
}
