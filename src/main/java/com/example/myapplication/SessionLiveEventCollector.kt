/*
 * Handles events from the live session stream. An Invalidated event is logged and ends the session
 * by writing its code and message and then setting the invalidated flag. Reconnecting is only
 * logged and changes no state.
 */
package com.example.myapplication

import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.SessionLiveEvent
import kotlinx.coroutines.flow.FlowCollector

class SessionLiveEventCollector(
    private val sessionEndCode: MutableState<String>,
    private val sessionEndMessage: MutableState<String>,
    private val sessionInvalidated: MutableState<Boolean>,
) : FlowCollector<SessionLiveEvent> {
    override suspend fun emit(evt: SessionLiveEvent) {
        when (evt) {
            is SessionLiveEvent.Invalidated -> {
                Log.w("SessionLive", "Session ended — code=${evt.code}: ${evt.message}")
                sessionEndCode.value = evt.code
                sessionEndMessage.value = evt.message
                // A repeated Invalidated event overwrites the code and message, and the flag stays
                // true.
                sessionInvalidated.value = true
            }
            SessionLiveEvent.Reconnecting -> Log.d("SessionLive", "Reconnecting to live session stream…")
        }
    }
}
