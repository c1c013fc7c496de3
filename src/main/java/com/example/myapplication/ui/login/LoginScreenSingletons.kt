package com.example.myapplication.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.myapplication.ui.theme.GlyderColors

/**
 * Object to hold shared @Composable lambdas of the login screen as stable instances.
 */
internal object LoginScreenSingletons {
    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val phoneIconLambda: @Composable () -> Unit = {
        Icon(Icons.Rounded.PhoneAndroid, null, tint = GlyderColors.glyderTeal)
    }

    val lockIconLambda: @Composable () -> Unit = {
        Icon(Icons.Rounded.Lock, null, tint = GlyderColors.glyderPurple)
    }

    /**
     * Renders the screen with fixed values. Every callback is a no-op, so typing or tapping
     * changes nothing shown.
     */
    val loginScreenLambda: @Composable () -> Unit = {
        GlyderLoginScreen(
            phone = "5550100123",
            onPhoneChange = {},
            password = "",
            onPasswordChange = {},
            rememberMe = true,
            onRememberMeChange = {},
            isLoading = false,
            onLoginClick = {},
            onSignupClick = {},
            onForgotClick = {}
        )
    }
}
