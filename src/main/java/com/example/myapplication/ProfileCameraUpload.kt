/*
 * Uploads a camera bitmap as the profile photo. The bitmap is first written to a cache JPEG off
 * the main thread. That file is then passed to uploadProfilePhotoFile, along with the caller's
 * state holders, which that function updates.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadProfileCameraPhoto(
    context: Context,
    bitmap: Bitmap,
    isUpdatingProfilePhoto: MutableState<Boolean>,
    profileActionMessage: MutableState<String>,
    employeeId: String,
    token: String,
    photoPath: MutableState<String>,
    photoLoadFailed: MutableState<Boolean>
) {
    // Compressing and writing the file is blocking disk work, so it runs on Dispatchers.IO, and
    // the upload resumes on the caller's dispatcher.
    val file = withContext(Dispatchers.IO) {
        writeProfileCameraFile(context, bitmap)
    }

    // No try/catch here, so a failure while writing the file propagates to the caller.
    uploadProfilePhotoFile(
        isUpdatingProfilePhoto = isUpdatingProfilePhoto,
        profileActionMessage = profileActionMessage,
        employeeId = employeeId,
        token = token,
        photoPath = photoPath,
        photoLoadFailed = photoLoadFailed,
        file = file
    )
}
