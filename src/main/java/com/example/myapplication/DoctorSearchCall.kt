/*
 * Builds a doctor search request from the employee id, token and query, and returns the API's
 * response directly, with no retry or error handling.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSearchRequest
import com.example.myapplication.api.DoctorSearchResponse

internal class DoctorSearchCall(
    private val employeeId: String,
    private val token: String,
    private val query: String,
) {
    suspend operator fun invoke(): DoctorSearchResponse {
        // The fourth argument is fixed at 10 for every search.
        val request = DoctorSearchRequest(employeeId, token, query, 10)
        return AuthService.api.searchDoctors(request)
    }
}
