/*
 * Sends a doctor create-or-update request on the IO dispatcher. The outcome becomes UI state: a
 * success alert, a duplicate-doctor prompt, or an error message. All state writes happen after
 * withContext returns. isSubmitting is set false on every exit, including caught exceptions.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.DoctorChamberDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal suspend fun submitDoctor(
    isEditMode: Boolean,
    employeeId: String,
    token: String,
    cleanName: String,
    cleanRegistrationNo: String,
    cleanSpecialization: String,
    cleanMobile: String,
    cleanPinCode: String,
    cleanGeo: String,
    chambers: MutableState<List<DoctorChamberDto>>,
    editingDoctorId: MutableState<Int?>,
    successMessage: MutableState<String?>,
    successAlertTitle: MutableState<String>,
    successAlertMessage: MutableState<String>,
    showSuccessAlert: MutableState<Boolean>,
    duplicateDoctorId: MutableIntState,
    duplicateDoctorText: MutableState<String>,
    showDuplicateDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        // Execution resumes on the caller's dispatcher before any of the state below is written.
        val response = withContext(Dispatchers.IO) {
            registerDoctorCall(
                employeeId, token, cleanName, cleanRegistrationNo, cleanSpecialization, cleanMobile, cleanPinCode,
                cleanGeo, isEditMode, chambers, editingDoctorId
            )
        }
        if (response.success) {
            successMessage.value = null
            successAlertTitle.value = if (isEditMode) "Doctor Updated" else "Doctor Registered"
            // A server message takes priority. For example, a null message in edit mode shows
            // "Doctor updated successfully."
            successAlertMessage.value =
                response.message ?: if (isEditMode) "Doctor updated successfully." else "Doctor registered successfully."
            showSuccessAlert.value = true
        } else {
            val existingDoctor = response.existingDoctor
            // A new registration that collides with an existing doctor offers to update that doctor instead
            if (!isEditMode && response.code == "DOCTOR_EXISTS" && existingDoctor != null) {
                // Records the existing doctor's id alongside the prompt text. Blank name or
                // registration-number parts are skipped, so when both are blank the text begins
                // "Doctor already exists."
                duplicateDoctorId.intValue = existingDoctor.id
                duplicateDoctorText.value = buildString {
                    append("Doctor already exists")
                    if (existingDoctor.doctorName.isNotBlank()) {
                        append(": ${existingDoctor.doctorName}")
                    }
                    if (!existingDoctor.registrationNo.isNullOrBlank()) {
                        append(" (Reg No: ${existingDoctor.registrationNo})")
                    }
                    append(".\nDo you want to update this doctor with current form data?")
                }
                showDuplicateDialog.value = true
            } else {
                // Covers edit-mode failures, other codes, and DOCTOR_EXISTS responses without an
                // existingDoctor.
                errorMessage.value = response.message ?: "Unable to register doctor."
            }
        }
    } catch (e: HttpException) {
        // This handler must stay before the general Exception handler, which would otherwise catch
        // HttpException first and show the network message.
        errorMessage.value = "Server error (${e.code()}). Please try again."
    } catch (e: Exception) {
        errorMessage.value = "Network error. Check your connection and retry."
    } finally {
        // Runs after success, failure and caught exceptions alike.
        isSubmitting.value = false
    }
}
