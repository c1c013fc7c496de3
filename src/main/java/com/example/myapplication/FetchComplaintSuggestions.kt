package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ComplaintSuggestionListRequest
import com.example.myapplication.api.ComplaintSuggestionListResponse

/**
 * Requests at most 25 entries, with the employee id and token trimmed and the call wrapped in
 * runApiWithRetry.
 */
suspend fun fetchComplaintSuggestions(empId: String, token: String, statusFilter: String? = null): ComplaintSuggestionListResponse {
    val api = AuthService.api
    return runApiWithRetry {
        api.getComplaintSuggestions(
            ComplaintSuggestionListRequest(
                empId.trim(),
                token.trim(),
                25,
                statusFilter
            )
        )
    }
}
