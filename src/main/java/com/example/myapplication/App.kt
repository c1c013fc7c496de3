package com.example.myapplication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.example.myapplication.ui.login.GlyderLoginScreen

/** The app's root: the login form's state and the login screen. */
@Composable
fun App() {
    var mobile by rememberSaveable { mutableStateOf("") }
    var accessCode by rememberSaveable { mutableStateOf("") }
    var rememberMe by rememberSaveable { mutableStateOf(false) }
    var isLoading by rememberSaveable { mutableStateOf(false) }

    GlyderLoginScreen(
        mobile = mobile,
        onMobileChange = { mobile = it },
        accessCode = accessCode,
        onAccessCodeChange = { accessCode = it },
        rememberMe = rememberMe,
        onRememberMeChange = { rememberMe = it },
        isLoading = isLoading,
        onSignInClick = {},
        onForgotPasswordClick = {},
        onPrivacyPolicyClick = {},
    )
}
