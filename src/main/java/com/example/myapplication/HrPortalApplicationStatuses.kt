/*
 * Fetches application statuses by sending the employee id and token in one request, run inside
 * runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProApplicationStatusRequest
import com.example.myapplication.api.HrProApplicationStatusResponse

internal suspend fun fetchApplicationStatuses(
    employeeId: String,
    token: String
): HrProApplicationStatusResponse = runApiWithRetry {
    AuthService.api.getApplicationStatuses(
        HrProApplicationStatusRequest(employeeId = employeeId, token = token)
    )
}
