/*
 * Fetches the reports summary for an employee by running the API call inside runApiWithRetry
 * rather than calling it directly.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ReportsSummaryRequest
import com.example.myapplication.api.ReportsSummaryResponse

internal class ReportsSummaryCall(
    private val employeeId: String,
    private val token: String,
) {
    suspend operator fun invoke(): ReportsSummaryResponse =
        runApiWithRetry { AuthService.api.getReportsSummary(ReportsSummaryRequest(employeeId, token)) }
}
