/*
 * Sends a "search" sample request for the employee and token, filtered by sample type and query
 * text, and returns the API response.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.EmployeeSampleRequest
import com.example.myapplication.api.EmployeeSampleResponse

internal suspend fun sampleSearchCall(
    employeeId: String,
    token: String,
    type: String,
    q: String,
): EmployeeSampleResponse = AuthService.api.employeeSample(
    EmployeeSampleRequest(
        employeeId = employeeId,
        token = token,
        action = "search",
        sampleType = type,
        q = q,
    ),
)
