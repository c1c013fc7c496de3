/*
 * Sends one logout request with the employee id and token, without retry, and returns the server's
 * reply.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.LogoutRequest
import com.example.myapplication.api.LogoutResponse

suspend fun performLogout(employeeId: String, token: String): LogoutResponse {
    return AuthService.api.logout(
        LogoutRequest(employeeId = employeeId, token = token)
    )
}
