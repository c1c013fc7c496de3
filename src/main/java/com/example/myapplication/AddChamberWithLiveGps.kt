/*
 * Gets the device's current location on the IO dispatcher. If a location comes back, it appends a
 * new chamber to the Compose list, clears the title and pin drafts and sets a success message. A
 * null location or any exception sets an error message instead.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.DoctorChamberDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun addChamberWithLiveGps(
    title: String,
    pin: String,
    context: Context,
    errorMessage: MutableState<String?>,
    chambers: MutableState<List<DoctorChamberDto>>,
    chamberTitleDraft: MutableState<String>,
    chamberPinDraft: MutableState<String>,
    successMessage: MutableState<String?>,
    isAddingChamber: MutableState<Boolean>
) {
    try {
        val loc = withContext(Dispatchers.IO) {
            fetchLiveLocation(context)
        }
        if (loc != null) {
            // Locale.US keeps a dot as the decimal separator, so 12.3456789, 77.1 becomes
            // "12.345679, 77.100000".
            val geo = String.format(Locale.US, "%.6f, %.6f", loc.latitude, loc.longitude)
            // sortOrder is the current list size, so the new chamber goes last, and it is primary
            // only when the list was empty.
            val newChamber = DoctorChamberDto(
                title = title,
                pincode = pin,
                geolocation = geo,
                sortOrder = chambers.value.size,
                isPrimary = chambers.value.isEmpty()
            )
            chambers.value = chambers.value + newChamber
            chamberTitleDraft.value = ""
            chamberPinDraft.value = ""
            successMessage.value = "Chamber added with live GPS."
        } else {
            errorMessage.value = "Unable to fetch live location. Please enable location and try again."
        }
    } catch (_: Exception) {
        errorMessage.value = "Unable to capture chamber location."
    } finally {
        // This runs after success, a null location and an exception alike, so the adding flag is
        // always cleared.
        isAddingChamber.value = false
    }
}
