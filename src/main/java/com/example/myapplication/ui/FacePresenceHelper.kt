package com.example.myapplication.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import java.io.File

/** Whether a face is in a picture, by Android's own face detector (android.media.FaceDetector). */
object FacePresenceHelper {
    private const val MAX_SIDE = 640

    /** Blocking: decodes the JPEG (scaled down) and looks for a face; call it off the main thread. */
    fun jpegHasFace(file: File): Boolean {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return false
        return bitmapHasFace(bitmap)
    }

    /** The detector needs an RGB_565 bitmap of even width. */
    fun bitmapHasFace(source: Bitmap): Boolean {
        val width = source.width - source.width % 2
        if (width <= 0 || source.height <= 0) return false
        val bitmap = if (source.config == Bitmap.Config.RGB_565 && width == source.width) source
        else Bitmap.createBitmap(source, 0, 0, width, source.height).copy(Bitmap.Config.RGB_565, false)
        val faces = arrayOfNulls<FaceDetector.Face>(1)
        return FaceDetector(bitmap.width, bitmap.height, 1).findFaces(bitmap, faces) > 0
    }
}
