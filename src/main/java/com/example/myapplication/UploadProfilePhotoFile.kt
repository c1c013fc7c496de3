/*
 * Uploads a profile photo as a multipart request and reflects the result in Compose state.
 * uploadProfilePhotoFile raises the busy flag and sends the file on the IO dispatcher, with the
 * employee id and token as plain-text parts. It then updates the photo path, the load-failure
 * flag, the shared path and the message. setProfileActionMessage is the only writer of the message
 * here.
 */
package com.example.myapplication

import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

internal fun setProfileActionMessage(profileActionMessage: MutableState<String>, message: String) {
    profileActionMessage.value = message
}

/**
 * Sends the picked or captured photo as the "photo" part; on success the new path replaces the
 * shown photo (and the home one). The outcome, or the failure, is shown as the action message.
 */
internal suspend fun uploadProfilePhotoFile(
    isUpdatingProfilePhoto: MutableState<Boolean>,
    profileActionMessage: MutableState<String>,
    employeeId: String,
    token: String,
    photoPath: MutableState<String>,
    photoLoadFailed: MutableState<Boolean>,
    file: File
) {
    // Set before the try, so the finally always clears it, even when building the request throws.
    isUpdatingProfilePhoto.value = true
    try {
        val text = "text/plain".toMediaType()
        val response = withContext(Dispatchers.IO) {
            AuthService.api.updateProfilePhoto(
                MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/jpeg".toMediaType())),
                employeeId.toRequestBody(text),
                token.toRequestBody(text)
            )
        }
        val newPath = response.photoPath
        // A success without a non-blank path counts as a failure, so the shown photo is kept.
        if (response.success && !newPath.isNullOrBlank()) {
            photoPath.value = newPath
            photoLoadFailed.value = false
            sharedProfilePhotoPath = newPath
            setProfileActionMessage(profileActionMessage, response.message ?: "Profile photo updated.")
        } else {
            setProfileActionMessage(profileActionMessage, response.message ?: "Unable to update profile photo.")
        }
    } catch (error: Exception) {
        // Any exception, including an HTTP error, is logged and replaced by a fixed retry message.
        Log.w("ProfileScreen", "Profile photo upload failed", error)
        setProfileActionMessage(profileActionMessage, "Unable to update profile photo. Please try again.")
    } finally {
        isUpdatingProfilePhoto.value = false
    }
}
