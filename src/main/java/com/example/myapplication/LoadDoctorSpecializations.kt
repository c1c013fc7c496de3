/*
 * Loads the specializations for an employee and token by passing the fetchDoctorSpecializations
 * call as a block to runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.DoctorSpecializationsResponse

internal suspend fun loadDoctorSpecializations(
    employeeId: String,
    token: String
): DoctorSpecializationsResponse {
    return runApiWithRetry {
        fetchDoctorSpecializations(
            employeeId = employeeId,
            token = token
        )
    }
}
