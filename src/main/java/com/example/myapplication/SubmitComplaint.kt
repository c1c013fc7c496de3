/*
 * Submits a complaint or suggestion and shows the result in Compose state. On success it shows the
 * server message, resets the form and calls loadEntries to refresh the list. On failure it sets an
 * error message.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.ComplaintSuggestionItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

suspend fun submitComplaint(
    employeeId: String,
    token: String,
    cleanType: String,
    cleanSubject: String,
    cleanDetails: String,
    successMessageState: MutableState<String>,
    entryTypeState: MutableState<String>,
    subjectState: MutableState<String>,
    detailsState: MutableState<String>,
    scope: CoroutineScope,
    isLoadingListState: MutableState<Boolean>,
    entriesState: MutableState<List<ComplaintSuggestionItem>>,
    errorMessageState: MutableState<String>,
    isSubmittingState: MutableState<Boolean>,
    statusFilter: String? = null
) {
    try {
        // The network call runs on Dispatchers.IO, and the state writes below happen back on the
        // caller's context.
        val res = withContext(Dispatchers.IO) {
            submitComplaintSuggestionRequest(
                employeeId = employeeId,
                token = token,
                cleanType = cleanType,
                cleanSubject = cleanSubject,
                cleanDetails = cleanDetails
            )
        }
        if (res.success) {
            // A null server message falls back to a default text. The form then resets to the
            // "Suggestion" type with empty fields.
            successMessageState.value = res.message ?: "Submitted successfully."
            entryTypeState.value = "Suggestion"
            subjectState.value = ""
            detailsState.value = ""
            loadEntries(
                scope = scope,
                isLoadingListState = isLoadingListState,
                employeeId = employeeId,
                token = token,
                entriesState = entriesState,
                errorMessageState = errorMessageState,
                statusFilter = statusFilter
            )
        } else {
            errorMessageState.value = res.message ?: "Unable to submit."
        }
    } catch (e: HttpException) {
        // Retrofit throws this for non-2xx responses. For example, a 500 response shows "Server
        // error (500)".
        errorMessageState.value = "Server error (${e.code()}). Please try again."
    } catch (e: Exception) {
        // Any other failure, including I/O errors, gets a generic network message.
        errorMessageState.value = "Network error. Check your connection and retry."
    } finally {
        // This runs on every path, so the submitting flag clears even after an exception.
        isSubmittingState.value = false
    }
}
