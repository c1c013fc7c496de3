/*
 * Collects force-logout events from the invalidation bus, logs each code, and copies its code and
 * message into shared Compose state before raising the invalidated flag.
 */
package com.example.myapplication

import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.SessionInvalidationBus
import kotlinx.coroutines.flow.FlowCollector

class SessionInvalidationBusCollector(
    private val sessionEndCode: MutableState<String>,
    private val sessionEndMessage: MutableState<String>,
    private val sessionInvalidated: MutableState<Boolean>,
) : FlowCollector<SessionInvalidationBus.Event> {
    override suspend fun emit(value: SessionInvalidationBus.Event) {
        Log.w("SessionLive", "Force logout bus — code=${value.code}")
        // The flag is written last so observers of it see this event's code and message.
        sessionEndCode.value = value.code
        sessionEndMessage.value = value.message
        sessionInvalidated.value = true
    }
}
