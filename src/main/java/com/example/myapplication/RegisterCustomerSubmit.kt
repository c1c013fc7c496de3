/*
 * Submits a new customer or an edit from the Customer tab. It gets the device's live location off
 * the main thread, turns it into address text, sends the cleaned form fields with the coordinates,
 * and reports back through the Compose state holders it is given. On success it shows an alert and
 * clears the search, edit and form state. On any failure it only sets errorMessage and leaves the
 * form as it is, so the user can retry. The finally block resets isSubmitting on every exit,
 * including the early return when there is no location.
 */
package com.example.myapplication

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.CustomerSearchItemDto

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

// ————————————————————————————————————————————————————————————
// Customer Tab
// ————————————————————————————————————————————————————————————

internal suspend fun registerCustomerSubmit(
    isEditMode: Boolean,
    context: Context,
    errorMessage: MutableState<String>,
    employeeId: String,
    token: String,
    cleanName: String,
    cleanEmail: String,
    cleanMobile: String,
    cleanCity: String,
    cleanState: String,
    cleanPin: String,
    cleanType: String,
    cleanDlNo: String,
    cleanGst: String,
    editingCustomerId: MutableState<Int?>,
    successAlertTitle: MutableState<String>,
    successAlertMessage: MutableState<String>,
    showSuccessAlert: MutableState<Boolean>,
    customerSearchQuery: MutableState<String>,
    customerSearchResults: MutableState<List<CustomerSearchItemDto>>,
    selectedSearchCustomer: MutableState<CustomerSearchItemDto?>,
    customerSearchErrorMessage: MutableState<String>,
    customerName: MutableState<String>,
    customerType: MutableState<String>,
    gstNumber: MutableState<String>,
    dlNo: MutableState<String>,
    mobileNo: MutableState<String>,
    email: MutableState<String>,
    city: MutableState<String>,
    state: MutableState<String>,
    pinCode: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    try {
        val currentLocation: Location? = withContext(Dispatchers.IO) { fetchLiveLocation(context) }
        // Without a location there is no address or coordinates to send, so the function stops
        // before any network call.
        if (currentLocation == null) {
            errorMessage.value = "Unable to fetch live location. Please enable location and try again."
            return
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale; for example,
        // 12.9715987 and 77.5945627 become "12.971599, 77.594563".
        val latLngText = String.format(Locale.US, "%.6f, %.6f", currentLocation.latitude, currentLocation.longitude)
        val generatedAddress = withContext(Dispatchers.IO) { resolveAddress(context, currentLocation) }
        // A null or blank resolved address falls back to a coordinate label such as "Lat:
        // 12.971599, Lng: 77.594563", so the address sent is never empty.
        val customerCurrentAddress = generatedAddress?.trim()
            .orEmpty()
            .ifBlank {
                val latDec = String.format(Locale.US, "%.6f", currentLocation.latitude)
                val lngDec = String.format(Locale.US, "%.6f", currentLocation.longitude)
                "Lat: $latDec, Lng: $lngDec"
            }

        val response = withContext(Dispatchers.IO) {
            submitCustomerRegistration(
                employeeId, token, cleanName, cleanEmail, cleanMobile, customerCurrentAddress, cleanCity, cleanState, cleanPin,
                cleanType, cleanDlNo, cleanGst, latLngText, isEditMode, editingCustomerId
            )
        }
        if (response.success) {
            successAlertTitle.value = if (isEditMode) "Customer Updated" else "Customer Registered"
            // The server's message is used when present; otherwise a default that matches the mode
            // is shown.
            successAlertMessage.value =
                response.message ?: if (isEditMode) "Customer updated successfully." else "Customer registered successfully."
            showSuccessAlert.value = true

            // The search selection and the edited customer id are cleared here along with the form
            // fields below, leaving an empty form after success.
            customerSearchQuery.value = ""
            customerSearchResults.value = emptyList()
            selectedSearchCustomer.value = null
            customerSearchErrorMessage.value = ""
            editingCustomerId.value = null

            customerName.value = ""
            customerType.value = ""
            gstNumber.value = ""
            dlNo.value = ""
            mobileNo.value = ""
            email.value = ""
            city.value = ""
            state.value = ""
            pinCode.value = ""
            errorMessage.value = ""
        } else {
            errorMessage.value = response.message ?: "Unable to register customer."
        }
    } catch (e: HttpException) {
        errorMessage.value = "Server error (${e.code()}). Please try again."
    } catch (e: Exception) {
        // Any other failure, including I/O and location or geocoding errors, gets the same generic
        // network message.
        errorMessage.value = "Network error. Check your connection and retry."
    } finally {
        isSubmitting.value = false
    }
}
