/*
 * Sends a logout request carrying the employee id and token through the shared API client and
 * returns the server's reply.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.LogoutRequest
import com.example.myapplication.api.LogoutResponse

class LogoutCall(
    private val employeeId: String,
    private val token: String,
) {
    suspend operator fun invoke(): LogoutResponse = AuthService.api.logout(LogoutRequest(employeeId, token))
}
