/*
 * Issues the same checkTodayAttendance request as fetchAttendanceStatus; refreshReviewStatus calls
 * this variant inside a Dispatchers.IO context.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AttendanceCheckRequest
import com.example.myapplication.api.AuthService

internal suspend fun fetchAttendanceStatusRefresh(
    employeeId: String,
    token: String
) = AuthService.api.checkTodayAttendance(AttendanceCheckRequest(employeeId, token))
