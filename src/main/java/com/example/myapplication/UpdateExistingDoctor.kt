/*
 * Runs the duplicate-doctor update and maps its outcome onto UI state. The request runs on
 * Dispatchers.IO, and state is written after it returns. A successful response sets the alert
 * title and message before raising showSuccessAlert. A rejected response or any thrown exception
 * sets errorMessage instead. isSubmitting is reset in the finally block on every path.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.DoctorChamberDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateExistingDoctor(
    employeeId: String,
    token: String,
    cleanName: String,
    cleanRegistrationNo: String,
    cleanSpecialization: String,
    cleanMobile: String?,
    cleanPinCode: String?,
    cleanGeo: String?,
    chambers: MutableState<List<DoctorChamberDto>>,
    duplicateDoctorId: MutableIntState,
    successAlertTitle: MutableState<String>,
    successAlertMessage: MutableState<String>,
    showSuccessAlert: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val res = withContext(Dispatchers.IO) {
            updateDoctorRequest(
                employeeId = employeeId,
                token = token,
                cleanName = cleanName,
                cleanRegistrationNo = cleanRegistrationNo,
                cleanSpecialization = cleanSpecialization,
                cleanMobile = cleanMobile,
                cleanPinCode = cleanPinCode,
                cleanGeo = cleanGeo,
                chambers = chambers,
                duplicateDoctorId = duplicateDoctorId
            )
        }

        // The success branch leaves errorMessage untouched, so any earlier error text is kept.
        if (res.success) {
            successAlertTitle.value = "Doctor Updated"
            // The fallback text is used only when the message is null; an empty server message is
            // shown as it is.
            successAlertMessage.value = res.message ?: "Doctor updated successfully."
            showSuccessAlert.value = true
        } else {
            errorMessage.value = res.message ?: "Unable to update existing doctor."
        }
    } catch (_: Exception) {
        // Every exception gets this connection message, including ones that do not come from the
        // network.
        errorMessage.value = "Network error. Check your connection and retry."
    } finally {
        isSubmitting.value = false
    }
}
