/*
 * Runs a doctor search for query q with the employee id and token through AuthService.api, with
 * the request limit fixed at 8.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSearchRequest
import com.example.myapplication.api.DoctorSearchResponse

private suspend fun searchDoctorsFor(employeeId: String, token: String, q: String): DoctorSearchResponse =
    AuthService.api.searchDoctors(
        DoctorSearchRequest(employeeId = employeeId, token = token, query = q, limit = 8)
    )
