/*
 * Builds the request that overwrites a previously found duplicate doctor, sends it through
 * AuthService.api and returns the server's response unchanged. It only reads the Compose state
 * holders and never writes to them. It does not switch threads itself; updateExistingDoctor calls
 * it inside Dispatchers.IO.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorChamberDto
import com.example.myapplication.api.RegisterDoctorRequest
import com.example.myapplication.api.RegisterDoctorResponse

/**
 * Builds the update as a registerDoctor call with confirmUpdate = true, targeting
 * duplicateDoctorId.
 */
internal suspend fun updateDoctorRequest(
    employeeId: String,
    token: String,
    cleanName: String,
    cleanRegistrationNo: String,
    cleanSpecialization: String,
    cleanMobile: String?,
    cleanPinCode: String?,
    cleanGeo: String?,
    chambers: MutableState<List<DoctorChamberDto>>,
    duplicateDoctorId: MutableIntState
): RegisterDoctorResponse {
    // A null mobile or pin code is sent as an empty string, while geolocation stays nullable.
    // duplicateDoctorId is read when the call is made, so it must already hold the target doctor's
    // id.
    return AuthService.api.registerDoctor(
        body = RegisterDoctorRequest(
            employeeId = employeeId,
            token = token,
            doctorName = cleanName,
            registrationNo = cleanRegistrationNo,
            specialization = cleanSpecialization,
            mobile = cleanMobile.orEmpty(),
            pincode = cleanPinCode.orEmpty(),
            geolocation = cleanGeo,
            // Chambers are renumbered in list order; the first one is the primary chamber
            chambers = chambers.value.mapIndexed { index, it ->
                it.copy(sortOrder = index, isPrimary = index == 0)
            },
            confirmUpdate = true,
            existingDoctorId = duplicateDoctorId.intValue
        )
    )
}
