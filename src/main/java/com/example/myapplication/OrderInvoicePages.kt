/*
 * Renders preview bitmaps of an invoice PDF file, capped at three pages.
 */
package com.example.myapplication

import android.graphics.Bitmap
import com.example.myapplication.util.OrderInvoiceShareHelper
import java.io.File

suspend fun orderInvoicePages(file: File): List<Bitmap> =
    OrderInvoiceShareHelper.renderPdfPreviewBitmaps(file, maxPages = 3)
