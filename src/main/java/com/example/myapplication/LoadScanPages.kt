/*
 * Turns a scan's page image URIs and local PDF into bitmaps through ReceiveCopyHelper, giving the
 * List<Bitmap> that the invoice and seal checks accept.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.example.myapplication.util.ReceiveCopyHelper
import java.io.File

internal suspend fun loadScanPages(
    context: Context,
    pageImages: List<Uri>,
    localPdf: File
): List<Bitmap> {
    return ReceiveCopyHelper.loadScanBitmaps(
        context = context,
        pageImages = pageImages,
        localPdf = localPdf
    )
}
