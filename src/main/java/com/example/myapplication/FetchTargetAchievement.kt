package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.TargetAchievementRequest
import com.example.myapplication.api.TargetAchievementResponse

/**
 * The date field is always sent as an empty string, so callers cannot choose a date.
 */
suspend fun fetchTargetAchievement(
    employeeId: String,
    token: String
): TargetAchievementResponse =
    AuthService.api.getTargetAchievement(
        TargetAchievementRequest(
            employeeId = employeeId,
            token = token,
            date = ""
        )
    )
