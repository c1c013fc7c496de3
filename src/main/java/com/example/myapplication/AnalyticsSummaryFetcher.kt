/*
 * Fetches one employee's analytics summary by passing a single request, built from the id and
 * token, through runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AnalyticsSummaryRequest
import com.example.myapplication.api.AnalyticsSummaryResponse
import com.example.myapplication.api.AuthService

object AnalyticsSummaryFetcher {
    suspend fun fetch(employeeId: String, token: String): AnalyticsSummaryResponse =
        runApiWithRetry { AuthService.api.getAnalyticsSummary(AnalyticsSummaryRequest(employeeId, token)) }
}
