/*
 * Thin suspend wrappers, each building one request from the employee id and token and returning
 * the AuthService.api response: one adds a typed specialization name, the other fetches the list.
 * Nothing is caught, so any exception from the call reaches the caller.
 */
package com.example.myapplication

import com.example.myapplication.api.AddDoctorSpecializationRequest
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSpecializationsRequest
import com.example.myapplication.api.DoctorSpecializationsResponse

internal suspend fun requestAddDoctorSpecialization(employeeId: String, token: String, typed: String): DoctorSpecializationsResponse {
    return AuthService.api.addDoctorSpecialization(AddDoctorSpecializationRequest(employeeId = employeeId, token = token, name = typed))
}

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
