package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.MarkVisitResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Submit visit completion with selfie + audio parts. Returns the parsed response. */
internal suspend fun submitVisitComplete(
    selfiePart: MultipartBody.Part,
    audioPart: MultipartBody.Part,
    employeeId: String,
    token: String,
    lat: Double,
    lon: Double,
    endedAt: String?,
    address: MutableState<String?>,
    startedAtIst: MutableState<String?>
): MarkVisitResponse {
    // Every scalar field goes as a text/plain part.
    fun textBody(value: String) = value.toRequestBody("text/plain".toMediaTypeOrNull())
    // A missing address, start or end time is sent as an empty string. Coordinates use
    // Double.toString, so 12.5 is sent as "12.5".
    val response = AuthService.api.submitMarkVisitComplete(
        selfie = selfiePart,
        audio = audioPart,
        employeeId = textBody(employeeId),
        token = textBody(token),
        latitude = textBody(lat.toString()),
        longitude = textBody(lon.toString()),
        locationText = textBody(address.value ?: ""),
        startedAtIst = textBody(startedAtIst.value ?: ""),
        endedAtIst = textBody(endedAt ?: "")
    )
    return response
}
