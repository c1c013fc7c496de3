/*
 * Holds the latest GPS health snapshot in one process-wide StateFlow. A producer replaces the
 * whole snapshot through update, observers collect state, and reset restores the default, where
 * both flags are true.
 */
package com.example.myapplication.location

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object GpsLiveStatus {
    data class State(
        val locationServicesEnabled: Boolean = true,
        val receivingFreshGps: Boolean = true,
        val lastGpsReceivedAtMs: Long = 0L
    ) {
        /**
         * True when either flag is false; for example, services enabled but no fresh fix gives
         * true, and the default state gives false.
         */
        val needsAttention: Boolean
            get() = !locationServicesEnabled || !receivingFreshGps
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun update(
        locationServicesEnabled: Boolean,
        receivingFreshGps: Boolean,
        lastGpsReceivedAtMs: Long
    ) {
        _state.value = State(
            locationServicesEnabled = locationServicesEnabled,
            receivingFreshGps = receivingFreshGps,
            lastGpsReceivedAtMs = lastGpsReceivedAtMs
        )
    }

    fun reset() {
        _state.value = State()
    }
}
