/*
 * Sends a typed specialization to the server on Dispatchers.IO and applies the result to Compose
 * state. On success, the saved name is merged into the option list and becomes the selection, and
 * the add and search UI is reset. On a rejected response or an exception, only errorMessage
 * changes. The finally block clears isSavingSpecialization on every path.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addSpecialization(
    employeeId: String,
    token: String,
    typed: String,
    specializationOptions: MutableState<List<String>>,
    specialization: MutableState<String>,
    addSpecializationDraft: MutableState<String>,
    specializationQuery: MutableState<String>,
    showAddSpecialization: MutableState<Boolean>,
    showSpecializationSearch: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSavingSpecialization: MutableState<Boolean>
) {
    try {
        val res = withContext(Dispatchers.IO) {
            requestAddDoctorSpecialization(
                employeeId = employeeId,
                token = token,
                typed = typed
            )
        }

        if (res.success) {
            // A null or blank server name falls back to typed, which is not trimmed here. For
            // example, a reply of " Cardiology " gives "Cardiology".
            val saved = res.specialization?.trim().orEmpty().ifBlank { typed }
            // Merge the saved entry into the options: trimmed, non-blank, case-insensitively unique, sorted
            specializationOptions.value = (specializationOptions.value + saved)
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .distinctBy { it.lowercase() }
                .sortedWith(LowercaseComparator())

            // distinctBy keeps the first occurrence, so an existing "cardiology" beats a newly
            // saved "Cardiology", and the selection takes the stored casing.
            specialization.value =
                specializationOptions.value.firstOrNull { it.equals(saved, ignoreCase = true) }
                    ?: saved

            addSpecializationDraft.value = ""
            specializationQuery.value = ""
            showAddSpecialization.value = false
            showSpecializationSearch.value = false
            errorMessage.value = null
        } else {
            errorMessage.value = res.message ?: "Unable to add specialization"
        }
    } catch (e: Exception) {
        // The exception is dropped, and the same fixed text is shown whatever failed.
        errorMessage.value = "Unable to add specialization"
    } finally {
        isSavingSpecialization.value = false
    }
}
