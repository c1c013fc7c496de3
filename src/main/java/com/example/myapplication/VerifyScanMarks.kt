/*
 * Runs ReceiveCopyHelper's seal and signature check over the scanned bitmaps, returning its result
 * unchanged.
 */
package com.example.myapplication

import android.graphics.Bitmap
import com.example.myapplication.util.ReceiveCopyHelper

internal suspend fun verifyScanMarks(
    sourceBitmaps: List<Bitmap>
): ReceiveCopyHelper.SealSignCheck {
    return ReceiveCopyHelper.verifySealAndSignature(sourceBitmaps)
}
