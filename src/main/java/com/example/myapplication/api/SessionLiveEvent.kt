/*
 * Sealed set of session events: invalidation with a code and message, or reconnecting.
 */
package com.example.myapplication.api

/**
 * Session lifecycle events.
 */
sealed class SessionLiveEvent {
    data class Invalidated(val code: String, val message: String) : SessionLiveEvent()
    object Reconnecting : SessionLiveEvent()
}
