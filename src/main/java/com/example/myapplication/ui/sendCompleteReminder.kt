/*
 * Asks the reminder endpoint to mark one reminder complete. It sends the employee credentials and
 * the item's id with action "complete", then returns the server's response.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ReminderItem

internal suspend fun sendCompleteReminder(
    employeeId: String, token: String, item: ReminderItem
): com.example.myapplication.api.ReminderResponse =
    AuthService.api.manageReminders(
        com.example.myapplication.api.ReminderRequest(
            employeeId = employeeId, token = token, action = "complete", reminderId = item.id
        )
    )
