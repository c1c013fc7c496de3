/*
 * Collects session-invalidation events and runs a full logout for each one. It stops the heartbeat
 * and travel tracking, clears the stored login and navigation state, and syncs the device guard to
 * false. It then writes logged-out values into Compose flags that the caller owns, so screens
 * reading them recompose.
 */
package com.example.myapplication

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.SessionHeartbeatKeeper
import com.example.myapplication.api.SessionInvalidationBus
import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.location.TravelTrackingService

import kotlinx.coroutines.flow.FlowCollector

// Tears down the local session and resets the UI state when the server ends the session.
internal class SessionEndCollector(
    private val context: Context,
    private val isLoggedIn: MutableState<Boolean>,
    private val attendanceRequired: MutableState<Boolean>,
    private val attendanceReviewPending: MutableState<Boolean>,
    private val attendanceChecked: MutableState<Boolean>,
    private val showWelcomeAnimation: MutableState<Boolean>
) : FlowCollector<SessionInvalidationBus.Event> {
    /**
     * Every event gets the same teardown whatever its code; the code is only logged.
     */
    override suspend fun emit(event: SessionInvalidationBus.Event) {
        Log.w("AppRoot", "Session heartbeat ended \u2014 code=" + event.code)
        SessionHeartbeatKeeper.stop()
        TravelTrackingService.stop(context)
        TravelTrackingService.clearTrackingSession(context)
        clearLoginSession(context)
        clearUiNavState(context)
        DeviceStateGuard.sync(context, false)
        // The stored session is cleared before isLoggedIn changes, so the UI reacts only after
        // local data is gone.
        isLoggedIn.value = false
        attendanceRequired.value = false
        attendanceReviewPending.value = false
        // Unlike the other flags, attendanceChecked is set to true rather than false.
        attendanceChecked.value = true
        showWelcomeAnimation.value = false
    }
}
