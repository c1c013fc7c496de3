/*
 * Resets the punch-in UI after a failed capture by clearing analysisPaused, ending the in-progress
 * flag and showing the exception message.
 */
package com.example.myapplication.ui

import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableState

import java.util.concurrent.atomic.AtomicBoolean

internal fun onCaptureError(
    exception: ImageCaptureException,
    analysisPaused: AtomicBoolean,
    isPunchingIn: MutableState<Boolean>,
    errorMessage: MutableState<String>
) {
    analysisPaused.set(false)
    isPunchingIn.value = false
    errorMessage.value = "Capture failed: ${exception.message}"
}
