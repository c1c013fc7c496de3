/*
 * Asks the reminder endpoint to delete one reminder. It sends the employee credentials and the
 * item's id with action "delete", then returns the server's response.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ReminderItem

internal suspend fun sendDeleteReminder(
    employeeId: String, token: String, item: ReminderItem
): com.example.myapplication.api.ReminderResponse =
    AuthService.api.manageReminders(
        com.example.myapplication.api.ReminderRequest(
            employeeId = employeeId, token = token, action = "delete", reminderId = item.id
        )
    )
