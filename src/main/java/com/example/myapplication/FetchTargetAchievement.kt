package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.TargetAchievementRequest
import com.example.myapplication.api.TargetAchievementResponse

/**
 * The mobile number is sent empty, so the server answers for the signed-in employee.
 */
suspend fun fetchTargetAchievement(
    employeeId: String,
    token: String
): TargetAchievementResponse =
    AuthService.api.getTargetAchievement(
        TargetAchievementRequest(
            employeeId = employeeId,
            token = token,
            mobileNo = ""
        )
    )
