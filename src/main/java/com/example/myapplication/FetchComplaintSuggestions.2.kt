package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ComplaintSuggestionListResponse

private suspend fun fetchComplaintSuggestions(
    employeeId: String,
    token: String,
): ComplaintSuggestionListResponse {
    return runApiWithRetry {
        // Inputs are trimmed here, and the same trimmed id fills both the employeeId and employee
        // fields.
        AuthService.api.complaintSuggestionList(
            com.example.myapplication.api.ComplaintSuggestionListRequest(
                employeeId = employeeId.trim(),
                employee = employeeId.trim(),
                token = token.trim(),
            ),
        )
    }
}
