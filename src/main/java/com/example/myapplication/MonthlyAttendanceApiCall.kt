package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProMonthlyAttendanceRequest
import com.example.myapplication.api.HrProMonthlyAttendanceResponse

/**
 * Single monthly-attendance API call (no retry).
 */
internal suspend fun monthlyAttendanceApiCall(
    employeeId: String,
    token: String,
    monthKey: String
): HrProMonthlyAttendanceResponse =
    AuthService.api.getMonthlyAttendance(
        HrProMonthlyAttendanceRequest(
            employeeId = employeeId,
            token = token,
            monthKey = monthKey
        )
    )
