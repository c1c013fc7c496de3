/*
 * Tracks taps on a Compose pointer area. Every tap records the time as last activity. If the
 * session is still valid and at least 1.5 seconds have passed since the last check, the tap stamps
 * the check time and launches a SessionExpiryHandler in the given scope.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TapActivityHandler(
    private val coroutineScope: CoroutineScope,
    private val lastActivityAt: MutableLongState,
    private val sessionInvalidated: MutableState<Boolean>,
    private val lastHeartbeatCheckAt: MutableLongState,
    private val employeeId: String,
    private val token: String,
    private val context: Context,
    private val sessionEndCode: MutableState<String>,
    private val sessionEndMessage: MutableState<String>,
) {
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(
            onTap = {
                lastActivityAt.longValue = System.currentTimeMillis()
                if (sessionInvalidated.value) return@detectTapGestures
                val now = System.currentTimeMillis()
                // Check the session at most once every 1.5 seconds of tapping.
                if (now - lastHeartbeatCheckAt.longValue < 1500L) return@detectTapGestures
                lastHeartbeatCheckAt.longValue = now
                coroutineScope.launch {
                    SessionExpiryHandler(
                        employeeId = employeeId,
                        token = token,
                        context = context,
                        sessionEndCode = sessionEndCode,
                        sessionEndMessage = sessionEndMessage,
                        sessionInvalidated = sessionInvalidated,
                    ).invoke()
                }
            },
        )
    }
}
