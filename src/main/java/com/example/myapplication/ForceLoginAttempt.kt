/*
 * Runs a login with forceLogin set to true and the chosen reason, then resets the force-login UI
 * state. Eleven of the parameters pass straight to attemptLogin. The reason reaches attemptLogin
 * only as the plain selectedReason string. The forceLoginReason state is touched only by the reset
 * afterwards.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.LoginResponse

/**
 * forceLoginAttempt — delegates to attemptLogin with forceLogin = true.
 *
 * The reason string is passed as selectedReason. Afterwards the force-login
 * dialog is hidden and the reason is cleared.
 */
suspend fun forceLoginAttempt(
    selectedReason               : String,
    context                      : Context,
    onLoginSuccess               : (LoginResponse, Boolean) -> Unit,
    mobile                       : MutableState<String>,
    password                     : MutableState<String>,
    loginAlertIsSuccess          : MutableState<Boolean>,
    loginAlertTitle              : MutableState<String>,
    loginAlertMessage            : MutableState<String>,
    showLoginAlertDialog         : MutableState<Boolean>,
    rememberMe                   : MutableState<Boolean>,
    showForceLoginDialog         : MutableState<Boolean>,
    isLoading                    : MutableState<Boolean>,
    forceLoginReason             : MutableState<String>
) {
    // Suspends until attemptLogin finishes, so the reset below sees its final state; if
    // attemptLogin throws, neither reset step runs.
    attemptLogin(
        context              = context,
        onLoginSuccess       = onLoginSuccess,
        mobile               = mobile,
        password             = password,
        loginAlertIsSuccess  = loginAlertIsSuccess,
        loginAlertTitle      = loginAlertTitle,
        loginAlertMessage    = loginAlertMessage,
        showLoginAlertDialog = showLoginAlertDialog,
        rememberMe           = rememberMe,
        showForceLoginDialog = showForceLoginDialog,
        isLoading            = isLoading,
        forceLogin           = true,
        selectedReason       = selectedReason
    )

    // Hiding the dialog comes after the attempt, so it overrides any value attemptLogin left in
    // showForceLoginDialog.
    setShowForceLoginDialog(showForceLoginDialog, false)
    setForceLoginReason(forceLoginReason, "")
}
