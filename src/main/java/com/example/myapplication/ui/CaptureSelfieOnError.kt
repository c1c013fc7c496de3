/*
 * Sets a fixed retry message in the shared error state.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState

internal fun captureSelfieOnError(errorMessage: MutableState<String?>) {
    errorMessage.value = "Selfie capture failed. Try again."
}
