/*
 * Builds a ComplaintSuggestionRequest from the caller's values, with cleanType becoming entryType,
 * and returns the response of AuthService.api.submitComplaintSuggestion unchanged. Exceptions from
 * the call pass through to the caller, such as submitComplaint.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ComplaintSuggestionRequest
import com.example.myapplication.api.ComplaintSuggestionResponse

suspend fun submitComplaintSuggestionRequest(
    employeeId: String,
    token: String,
    cleanType: String,
    cleanSubject: String,
    cleanDetails: String
): ComplaintSuggestionResponse {
    return AuthService.api.submitComplaintSuggestion(
        ComplaintSuggestionRequest(
            employeeId = employeeId,
            token = token,
            entryType = cleanType,
            subject = cleanSubject,
            details = cleanDetails
        )
    )
}
