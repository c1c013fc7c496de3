/*
 * Requests a reminder count through runApiWithRetry on the IO dispatcher and copies today's
 * pending count into a Compose int state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ReminderRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshReminderCount(
    employeeId: String,
    token: String,
    reminderTodayPendingCount: MutableIntState
) {
    try {
        val response = withContext(Dispatchers.IO) {
            runApiWithRetry {
                AuthService.api.manageReminders(
                    ReminderRequest(
                        employeeId = employeeId,
                        token = token,
                        action = "count"
                    )
                )
            }
        }
        // Only a successful response writes the state, clamped at zero, so -2 becomes 0; an
        // exception escaping the retry wrapper is swallowed and the old value stays.
        if (response.success) {
            reminderTodayPendingCount.intValue = response.todayCount.coerceAtLeast(0)
        }
    } catch (_: Exception) { }
}
