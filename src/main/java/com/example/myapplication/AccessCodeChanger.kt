/*
 * Sends an access-code change in a single suspend call. The five arguments are packed into a
 * ChangeAccessCodeRequest, sent through AuthService.api, and the response comes back unchanged.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ChangeAccessCodeRequest
import com.example.myapplication.api.ChangeAccessCodeResponse

suspend fun requestChangeAccessCode(
    employeeId: String,
    token: String,
    currentAccessCode: String,
    newAccessCode: String,
    confirmAccessCode: String
): ChangeAccessCodeResponse {
    // Nothing is caught here, so any exception thrown by the call reaches the caller.
    return AuthService.api.changeAccessCode(
        ChangeAccessCodeRequest(
            employeeId = employeeId,
            token = token,
            currentAccessCode = currentAccessCode,
            newAccessCode = newAccessCode,
            confirmAccessCode = confirmAccessCode
        )
    )
}
