package com.example.myapplication

import com.example.myapplication.api.AddDoctorSpecializationRequest
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSpecializationsResponse

/**
 * Sends typed as a new specialization name through addDoctorSpecialization and returns the
 * server's response as received.
 */
internal suspend fun fetchDoctorSpecializations(employeeId: String, token: String, typed: String): DoctorSpecializationsResponse {
    return AuthService.api.addDoctorSpecialization(AddDoctorSpecializationRequest(employeeId = employeeId, token = token, name = typed))
}
