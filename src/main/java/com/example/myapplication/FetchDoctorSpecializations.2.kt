package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSpecializationsRequest
import com.example.myapplication.api.DoctorSpecializationsResponse

/**
 * A single network call with no retry. Callers that want retries go through
 * loadDoctorSpecializations.
 */
internal suspend fun fetchDoctorSpecializations(
    employeeId: String,
    token: String
): DoctorSpecializationsResponse {
    return AuthService.api.getDoctorSpecializations(
        DoctorSpecializationsRequest(
            employeeId = employeeId,
            token = token
        )
    )
}
