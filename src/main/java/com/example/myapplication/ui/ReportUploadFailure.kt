/*
 * Reports a failed selfie upload, using the server's message or a default.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.UploadSelfieResponse

internal suspend fun reportUploadFailure(
    onResult: (Boolean, Boolean, String?) -> Unit,
    uploadResponse: UploadSelfieResponse
) {
    onResult(false, false, uploadResponse.message ?: "Upload failed")
}
