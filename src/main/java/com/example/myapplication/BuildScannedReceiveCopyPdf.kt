/*
 * Produces the local PDF for a scanned receive copy: a scanner-supplied PDF URI is preferred;
 * otherwise the page images are used; with neither, it throws IllegalStateException.
 */
package com.example.myapplication

import android.content.Context
import android.net.Uri
import com.example.myapplication.util.ReceiveCopyHelper
import java.io.File

internal suspend fun buildScannedReceiveCopyPdf(
    scannedPdfUri: Uri?,
    context: Context,
    localPdf: File,
    pageImages: List<Uri>
): File {
    return when {
        scannedPdfUri != null -> ReceiveCopyHelper.copyUriToFile(context, scannedPdfUri, localPdf)
        // Reached only when scannedPdfUri is null.
        pageImages.isNotEmpty() -> ReceiveCopyHelper.buildPdfFromImages(context, pageImages, localPdf)
        else -> throw IllegalStateException("Scan produced no PDF")
    }
}
