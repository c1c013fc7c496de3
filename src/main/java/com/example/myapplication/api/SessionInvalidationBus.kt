/*
 * Publishes session invalidation events to collectors of events, replacing a blank code or message
 * with defaults.
 */
package com.example.myapplication.api

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Broadcasts session invalidation events. */
object SessionInvalidationBus {
    data class Event(
        val code: String,
        val message: String
    )

    /**
     * With no replay and one extra slot, tryEmit never suspends; an event emitted with no
     * collector is not kept, and one emitted while the slot is full is dropped.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events.asSharedFlow()

    fun emit(code: String, message: String) {
        _events.tryEmit(
            Event(
                code = code.ifBlank { "SESSION_INVALIDATED" },
                message = message.ifBlank { "Your session has ended. Please log in again." }
            )
        )
    }
}
