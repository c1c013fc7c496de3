/*
 * Saves a bitmap as a JPEG at quality 90 in a new temporary file in the app cache directory and
 * returns that file.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal fun writeProfileCameraFile(
    context: Context,
    bitmap: Bitmap
): File {
    // createTempFile inserts a unique part between the prefix and suffix, so earlier captures are
    // not overwritten.
    val file = File.createTempFile("profile_", ".jpg", context.cacheDir)
    // use closes the stream even when compress or flush throws.
    FileOutputStream(file).use { outputStream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        outputStream.flush()
    }
    return file
}
