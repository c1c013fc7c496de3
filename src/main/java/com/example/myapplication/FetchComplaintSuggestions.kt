package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ComplaintSuggestionListRequest
import com.example.myapplication.api.ComplaintSuggestionListResponse

/**
 * Requests at most 25 entries, passing the employee id and token through unchanged.
 */
suspend fun fetchComplaintSuggestions(empId: String, token: String): ComplaintSuggestionListResponse {
    val api = AuthService.api
    return api.getComplaintSuggestions(
        ComplaintSuggestionListRequest(
            empId,
            token,
            25
        )
    )
}
