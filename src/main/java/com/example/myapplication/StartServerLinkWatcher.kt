/*
 * Asks the server to start watching the given link for this employee session, sending one request
 * without retry and returning its response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.StartLinkWatcherRequest
import com.example.myapplication.api.StartLinkWatcherResponse

suspend fun startServerLinkWatcher(employeeId: String, token: String, linkId: String): StartLinkWatcherResponse {
    return AuthService.api.startLinkWatcher(
        StartLinkWatcherRequest(employeeId = employeeId, token = token, linkId = linkId)
    )
}
