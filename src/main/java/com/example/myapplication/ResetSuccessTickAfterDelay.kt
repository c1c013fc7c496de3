/*
 * Clears a Compose success-tick flag after a one-second suspension.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal suspend fun resetSuccessTickAfterDelay(showSuccessTick: MutableState<Boolean>) {
    delay(1.seconds)
    // Skipped if the coroutine is cancelled during the delay.
    showSuccessTick.value = false
}
