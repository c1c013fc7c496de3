/*
 * Copies the bytes behind a content Uri into a new temporary ".jpg" file in the cache directory
 * and returns that file.
 */
package com.example.myapplication

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

internal fun copyProfileGalleryFile(
    context: Context,
    uri: Uri
): File {
    val file = File.createTempFile("profile_", ".jpg", context.cacheDir)
    // When openInputStream returns null, the elvis throws IllegalStateException, and the gallery
    // upload shows that exception's message.
    context.contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
    } ?: error("Unable to read selected image")
    return file
}
