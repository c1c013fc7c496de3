/*
 * Uploads a gallery-picked image as the profile photo. The Uri's contents are copied to a cache
 * file on Dispatchers.IO, and uploadProfilePhotoFile then does the upload with the caller's state
 * holders. Any exception from the copy or the upload is logged and turned into a profile action
 * message instead of being rethrown.
 */
package com.example.myapplication

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadProfileGalleryPhoto(
    context: Context,
    uri: Uri,
    isUpdatingProfilePhoto: MutableState<Boolean>,
    profileActionMessage: MutableState<String>,
    employeeId: String,
    token: String,
    photoPath: MutableState<String>,
    photoLoadFailed: MutableState<Boolean>
) {
    try {
        // Reading the content stream and writing the file both block, so the copy runs on the IO
        // dispatcher.
        val file = withContext(Dispatchers.IO) {
            copyProfileGalleryFile(context, uri)
        }

        uploadProfilePhotoFile(
            isUpdatingProfilePhoto = isUpdatingProfilePhoto,
            profileActionMessage = profileActionMessage,
            employeeId = employeeId,
            token = token,
            photoPath = photoPath,
            photoLoadFailed = photoLoadFailed,
            file = file
        )
    } catch (error: Exception) {
        Log.w("ProfileScreen", "Gallery profile photo failed", error)
        // The exception's own message is preferred, e.g. the copier's "Unable to read selected
        // image" without a period. The fallback text applies only to exceptions whose message is
        // null.
        setProfileActionMessage(
            profileActionMessage,
            error.message ?: "Unable to read selected image."
        )
    }
}
