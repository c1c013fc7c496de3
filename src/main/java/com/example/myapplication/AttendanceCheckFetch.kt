/*
 * Checks today's attendance for an employee by sending the employee ID, token and device
 * fingerprint, with the call wrapped in runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AttendanceCheckRequest
import com.example.myapplication.api.AttendanceCheckResponse
import com.example.myapplication.api.AuthService

suspend fun fetchTodayAttendance(employeeId: String, token: String, deviceFingerprint: String): AttendanceCheckResponse {
    // The fingerprint is sent in the request's deviceId field.
    return runApiWithRetry { AuthService.api.checkTodayAttendance(AttendanceCheckRequest(employeeId = employeeId, token = token, deviceId = deviceFingerprint)) }
}
