package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.EmployeeProfileRequest
import com.example.myapplication.api.EmployeeProfileResponse

suspend fun fetchEmployeeProfile(employeeId: String, token: String): EmployeeProfileResponse {
    // Wrapped in runApiWithRetry, unlike logout and order creation, which are sent once.
    return runApiWithRetry {
        AuthService.api.getEmployeeProfile(
            EmployeeProfileRequest(
                employeeId = employeeId,
                token = token
            )
        )
    }
}
