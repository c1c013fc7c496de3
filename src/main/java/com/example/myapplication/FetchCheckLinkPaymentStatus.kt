/*
 * Wraps the employee credentials and a link identifier into one request and returns the
 * link-status endpoint's reply.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CheckLinkPaymentStatusRequest
import com.example.myapplication.api.CheckLinkPaymentStatusResponse

internal suspend fun fetchCheckLinkPaymentStatus(
    employeeId: String,
    token: String,
    linkId: String
): CheckLinkPaymentStatusResponse {
    val requestBody = CheckLinkPaymentStatusRequest(
        employeeId = employeeId,
        token = token,
        linkId = linkId
    )
    // Any exception from the call propagates uncaught to the caller.
    return AuthService.api.checkLinkPaymentStatus(requestBody)
}
