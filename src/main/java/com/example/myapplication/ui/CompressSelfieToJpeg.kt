package com.example.myapplication.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Compress selfie to JPEG (quality 90) to a separate file for upload. Returns null if the selfie can't be decoded, else whether compress succeeded. */
internal fun compressSelfieToJpeg(selfie: File, converted: File): Boolean? {
    val bitmap = BitmapFactory.decodeFile(selfie.absolutePath)
    // The output file is opened, and so created or emptied, before the null check, so it exists
    // even when decoding fails.
    FileOutputStream(converted).use { out ->
        return bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, out)
    }
}
