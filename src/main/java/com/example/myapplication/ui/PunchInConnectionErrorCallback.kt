package com.example.myapplication.ui

import kotlinx.coroutines.CoroutineScope

// Reports a failed punch-in request back to the caller from inside a coroutine.
internal fun punchInConnectionErrorCallback(
    onResult: (Boolean, Boolean, String) -> Unit,
    e: Exception
): suspend CoroutineScope.() -> Unit = {
    onResult(false, false, "Connection error: ${e.message}")
}
