package com.example.myapplication.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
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
            mobile = "5550100123",
            onMobileChange = {},
            accessCode = "",
            onAccessCodeChange = {},
            rememberMe = true,
            onRememberMeChange = {},
            isLoading = false,
            onSignInClick = {},
            onForgotPasswordClick = {},
            onPrivacyPolicyClick = {}
        )
    }
}

/** The login form's phone icon, in the given tint. */
@Composable
internal fun PhoneIcon(tint: Color) {
    Icon(Icons.Rounded.PhoneAndroid, null, tint = tint)
}

/** The login form's lock icon, in the given tint. */
@Composable
internal fun LockIcon(tint: Color) {
    Icon(Icons.Rounded.Lock, null, tint = tint)
}
