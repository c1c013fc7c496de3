/*
 * Sends a prepared punch-out request through AuthService.api and returns the response as is.
 * Exceptions propagate to the caller.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.PunchOutRequest
import com.example.myapplication.api.PunchOutResponse

suspend fun requestPunchOut(request: PunchOutRequest): PunchOutResponse {
    return AuthService.api.punchOut(request)
}
