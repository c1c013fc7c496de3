/*
 * Checks the scanned page bitmaps for the expected invoice number by delegating to
 * ReceiveCopyHelper, with the order detail supplying the expected value.
 */
package com.example.myapplication

import android.graphics.Bitmap
import com.example.myapplication.api.OrderDetailResponse
import com.example.myapplication.util.ReceiveCopyHelper

internal suspend fun checkInvoiceNumber(
    sourceBitmaps: List<Bitmap>,
    orderDetail: OrderDetailResponse
): ReceiveCopyHelper.InvoiceCheck {
    // The order's orderId is passed as the invoice number the scan is expected to show.
    return ReceiveCopyHelper.verifyInvoiceNumberFromBitmaps(
        sourceBitmaps = sourceBitmaps,
        expectedInvoiceNumber = orderDetail.orderId
    )
}
