/*
 * Submits a sample request for a product and quantity on an employee's behalf, naming a doctor
 * picked from search results, and returns the server's response unchanged. No dispatcher switch or
 * exception handling happens here, so network and HTTP errors reach the caller.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorSearchItemDto
import com.example.myapplication.api.SampleRequestRequest
import com.example.myapplication.api.SampleRequestResponse

internal class SampleRequestSubmitCall(
    private val employeeId: String,
    private val token: String,
    private val doctor: DoctorSearchItemDto,
    private val productName: String,
    private val qty: Int,
    private val employeeName: String,
) {
    suspend operator fun invoke(): SampleRequestResponse {
        // Only the doctor's id and name are taken from the search result.
        val request = SampleRequestRequest(
            employeeId,
            token,
            doctor.id,
            doctor.doctorName,
            productName,
            qty,
            employeeName,
        )
        return AuthService.api.submitSampleRequest(request)
    }
}
