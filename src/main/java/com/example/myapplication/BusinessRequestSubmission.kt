/*
 * Sends one business request to the server and reports the outcome through Compose state holders
 * supplied by the caller. The cleaned values go into the request body, while the MutableState
 * fields are written only after the call returns or fails. On success the form fields are cleared
 * and a success message is set. A rejection or exception sets errorMessage instead. The submitting
 * flag is cleared in every outcome.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.SubmitBusinessRequestRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class BusinessRequestSubmission(
    private val employeeId: String,
    private val token: String,
    private val chosenScope: String,
    private val chosenCategory: BusinessRequestCategory,
    private val cleanSubject: String,
    private val cleanDescription: String,
    private val cleanItemDetails: String,
    private val quantityValue: Int?,
    private val amountValue: Double?,
    private val successMessage: MutableState<String>,
    private val selectedScope: MutableState<String?>,
    private val selectedCategory: MutableState<BusinessRequestCategory?>,
    private val subject: MutableState<String>,
    private val description: MutableState<String>,
    private val requestedItemDetails: MutableState<String>,
    private val requestedQuantity: MutableState<String>,
    private val requestedAmount: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val response = withContext(Dispatchers.IO) {
                // Only this network call runs on Dispatchers.IO; the state writes below run back
                // on the caller's dispatcher. A blank cleanItemDetails is sent as null, while
                // quantity and amount pass through as given, null included.
                AuthService.api.submitBusinessRequest(
                    SubmitBusinessRequestRequest(
                        employeeId,
                        token,
                        chosenScope,
                        chosenCategory.requestType,
                        cleanSubject,
                        cleanDescription,
                        cleanItemDetails.ifBlank { null },
                        quantityValue,
                        amountValue,
                    ),
                )
            }
            if (response.success) {
                // A submittedAtIst of "10:30" appends " (10:30)"; a null timestamp appends
                // nothing.
                val timestamp = response.submittedAtIst?.let { " ($it)" }.orEmpty()
                successMessage.value = (response.message ?: "Business request submitted successfully.") + timestamp
                // Reset the form after a successful submission
                selectedScope.value = null
                selectedCategory.value = null
                subject.value = ""
                description.value = ""
                requestedItemDetails.value = ""
                requestedQuantity.value = ""
                requestedAmount.value = ""
            } else {
                // A null server message falls back to generic text; the form is left filled so the
                // user can retry.
                errorMessage.value = response.message ?: "Unable to submit request."
            }
        } catch (ex: HttpException) {
            // HttpException is caught before the general Exception. A status of 500 shows "Server
            // error (500). Please try again."
            errorMessage.value = "Server error (${ex.code()}). Please try again."
        } catch (_: Exception) {
            errorMessage.value = "Network error. Check your connection and retry."
        } finally {
            // Runs after success, rejection and both catch branches.
            isSubmitting.value = false
        }
    }
}
