/*
 * Runs an ordinary login through attemptLogin, passing all eleven parameters on unchanged. Unlike
 * forceLoginAttempt, it takes no reason state and does no cleanup afterwards. Any change to
 * showForceLoginDialog, the alert states or isLoading is left entirely to attemptLogin.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.LoginResponse

/**
 * loginAttempt — delegates to attemptLogin with forceLogin = false,
 * leaving selectedReason at its default.
 *
 * The force-login path is handled separately by forceLoginAttempt().
 */
suspend fun loginAttempt(
    context              : Context,
    onLoginSuccess       : (LoginResponse, Boolean) -> Unit,
    mobile               : MutableState<String>,
    password             : MutableState<String>,
    loginAlertIsSuccess  : MutableState<Boolean>,
    loginAlertTitle      : MutableState<String>,
    loginAlertMessage    : MutableState<String>,
    showLoginAlertDialog : MutableState<Boolean>,
    rememberMe           : MutableState<Boolean>,
    showForceLoginDialog : MutableState<Boolean>,
    isLoading            : MutableState<Boolean>
) {
    // This call is the function's only step, so the function returns when attemptLogin returns,
    // and any exception from it reaches the caller directly.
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
        forceLogin           = false
    )
}
