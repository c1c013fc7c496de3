package com.example.myapplication

import android.content.Context
import com.example.myapplication.location.TerritoryFenceMonitor
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

suspend fun logoutAfterReset(
    context: Context,
    onLogout: () -> Unit
) {
    // The reset runs before logout; if it throws, onLogout is never called.
    TerritoryFenceMonitor.reset(context)
    // Short pause after resetting the fence monitor before logging out.
    delay(400.milliseconds)
    onLogout()
}
