/*
 * Builds an AttendanceCheckRequest from the employee id and token and sends it through
 * AuthService's checkTodayAttendance call.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AttendanceCheckRequest
import com.example.myapplication.api.AuthService

internal suspend fun fetchAttendanceStatus(
    employeeId: String,
    token: String
) = AuthService.api.checkTodayAttendance(AttendanceCheckRequest(employeeId, token))
