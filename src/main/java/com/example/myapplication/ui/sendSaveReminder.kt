/*
 * Creates a reminder by sending the title, time and optional details to manageReminders with
 * action "create". It returns the server's response.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService

internal suspend fun sendSaveReminder(
    employeeId: String, token: String,
    title: String, remindAt: String,
    newDetails: MutableState<String>
): com.example.myapplication.api.ReminderResponse =
    AuthService.api.manageReminders(
        com.example.myapplication.api.ReminderRequest(
            employeeId = employeeId, token = token, action = "create",
            title = title, details = newDetails.value.trim().ifBlank { null },
            remindAt = remindAt
        )
    )
