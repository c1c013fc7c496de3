/*
 * Asks the server for the employee's attendance status for today, going through runApiWithRetry as
 * the product lookup does.
 */
package com.example.myapplication

import com.example.myapplication.api.AttendanceCheckRequest
import com.example.myapplication.api.AttendanceCheckResponse
import com.example.myapplication.api.AuthService

suspend fun fetchTodayAttendance(employeeId: String, token: String): AttendanceCheckResponse {
    return runApiWithRetry {
        AuthService.api.checkTodayAttendance(
            AttendanceCheckRequest(employeeId = employeeId, token = token)
        )
    }
}
