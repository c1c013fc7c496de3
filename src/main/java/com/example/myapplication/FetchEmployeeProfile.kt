/*
 * Builds an EmployeeProfileRequest from the employee id and token and sends it in a single call to
 * the AuthService API, returning the profile response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.EmployeeProfileRequest
import com.example.myapplication.api.EmployeeProfileResponse

internal suspend fun fetchEmployeeProfile(
    employeeId: String,
    token: String
): EmployeeProfileResponse {
    // Any exception thrown by the API call goes straight to the caller, because there is no
    // handling here.
    return AuthService.api.getEmployeeProfile(
        EmployeeProfileRequest(
            employeeId = employeeId,
            token = token
        )
    )
}
