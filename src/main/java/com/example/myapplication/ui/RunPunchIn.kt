/*
 * Runs the punch-in flow on the main thread and moves only the selfie upload, the address lookup
 * and the punch request onto the IO dispatcher, so every report helper and onResult runs on the
 * main thread. Each early exit returns the value of a report helper, so no later step runs once a
 * failure has been reported.
 */
package com.example.myapplication.ui

import android.content.Context
import android.location.Location
import com.example.myapplication.LocationHelper
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.PunchInRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Punches in with the saved selfie: a mock location is refused; the selfie is uploaded, then the punch is sent with
 * the location and its address. onResult gets (success, requiresReview, message) on the main thread.
 */
internal suspend fun runPunchIn(
    context: Context,
    file: File,
    employeeId: String,
    token: String,
    location: Location?,
    mockLocation: Boolean,
    onResult: (Boolean, Boolean, String?) -> Unit
) = withContext(Dispatchers.Main) {
    try {
        // A missing location fix stops the flow before any upload, because the punch needs
        // coordinates.
        if (location == null) return@withContext reportPunchInMessage(onResult, "Location not available. Turn on GPS and try again.")
        // Either the caller's flag or LocationHelper.isMockLocation returning 1 is enough to
        // refuse the punch.
        if (mockLocation || LocationHelper.isMockLocation(location) == 1) {
            return@withContext reportFakeLocation(onResult)
        }
        val text = "text/plain".toMediaType()
        // The upload must finish first, because the punch request carries the server path that it
        // returns.
        val upload = withContext(Dispatchers.IO) {
            AuthService.api.uploadSelfie(
                MultipartBody.Part.createFormData("selfie", file.name, file.asRequestBody("image/jpeg".toMediaType())),
                employeeId.toRequestBody(text), token.toRequestBody(text), "punch_in".toRequestBody(text),
            )
        }
        val path = upload.path
        // A blank path counts as a failure even when success is true, so the punch never goes out
        // without a selfie path.
        if (!upload.success || path.isNullOrBlank()) return@withContext reportUploadFailure(onResult, upload)
        // The address is looked up only after a good upload, so a failed upload skips the lookup.
        val address = withContext(Dispatchers.IO) { addressFromLatLon(context, location.latitude, location.longitude) }
        val punch = withContext(Dispatchers.IO) {
            AuthService.api.punchIn(
                PunchInRequest(
                    employeeId = employeeId, token = token, punchInSelfiePath = path,
                    punchInLatitude = location.latitude, punchInLongitude = location.longitude, punchInAddress = address,
                )
            )
        }
        reportPunchInResult(onResult, punch)
    } catch (e: Exception) {
        // Any exception from the upload, the lookup or the punch lands here, and the returned
        // callback is invoked with this coroutine scope.
        punchInConnectionErrorCallback(onResult, e).invoke(this)
    }
}
