/*
 * Requests the employee's reminders by calling manageReminders with action "list" and no reminder
 * fields. It returns the response unchanged.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService

internal suspend fun sendListReminders(
    employeeId: String, token: String
): com.example.myapplication.api.ReminderResponse =
    AuthService.api.manageReminders(
        com.example.myapplication.api.ReminderRequest(
            employeeId = employeeId, token = token, action = "list"
        )
    )
