/*
 * Builds a doctor registration request from fields that are already cleaned plus the Compose
 * chamber list, sends it through AuthService.api and returns the server's response. In edit mode
 * confirmUpdate is true, and the id of the doctor being edited is sent with the request.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DoctorChamberDto
import com.example.myapplication.api.RegisterDoctorRequest
import com.example.myapplication.api.RegisterDoctorResponse

internal suspend fun registerDoctorCall(
    employeeId: String,
    token: String,
    cleanName: String,
    cleanRegistrationNo: String,
    cleanSpecialization: String,
    cleanMobile: String,
    cleanPinCode: String,
    cleanGeo: String,
    isEditMode: Boolean,
    chambers: MutableState<List<DoctorChamberDto>>,
    editingDoctorId: MutableState<Int?>
): RegisterDoctorResponse {
    // Renumber chambers in list order; the first one becomes primary
    val normalizedChambers = chambers.value.mapIndexed { index, c ->
        c.copy(sortOrder = index, isPrimary = index == 0)
    }
    // Only the renumbered copies are sent, and the chamber state itself is left unchanged. For
    // example, chambers with sortOrder 3 and 5 go out as 0 and 1. existingDoctorId is sent as it
    // is, null included.
    return AuthService.api.registerDoctor(
        RegisterDoctorRequest(
            employeeId = employeeId,
            token = token,
            doctorName = cleanName,
            registrationNo = cleanRegistrationNo,
            specialization = cleanSpecialization,
            mobile = cleanMobile,
            pincode = cleanPinCode,
            geolocation = cleanGeo,
            chambers = normalizedChambers,
            confirmUpdate = isEditMode,
            existingDoctorId = editingDoctorId.value
        )
    )
}
