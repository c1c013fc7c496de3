package com.example.myapplication.ui.login

import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat

/**
 * Restores light status and navigation bar appearance when the login screen's system bar effect is disposed.
 */
internal class SystemBarsDisposable(private val view: View) : DisposableEffectResult {
    override fun dispose() {
        // If the context is not itself a ComponentActivity, such as a wrapper, nothing is
        // restored.
        val window = (view.context as? ComponentActivity)?.window
        if (window != null) {
            val controller = WindowCompat.getInsetsController(window, view)
            // Light appearance means dark bar icons.
            controller.isAppearanceLightStatusBars = true
            controller.isAppearanceLightNavigationBars = true
        }
    }
}
