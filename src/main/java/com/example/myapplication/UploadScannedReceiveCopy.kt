/*
 * Uploads the local receive-copy PDF through ReceiveCopyHelper for the given order; with no catch
 * here, any failure reaches the caller.
 */
package com.example.myapplication

import com.example.myapplication.api.OrderDetailResponse
import com.example.myapplication.util.ReceiveCopyHelper
import java.io.File

internal suspend fun uploadScannedReceiveCopy(
    localPdf: File,
    employeeId: String,
    token: String,
    orderDetail: OrderDetailResponse
) {
    // The order id is used as both the order id and the file name.
    ReceiveCopyHelper.uploadSignedPdf(
        pdfFile = localPdf,
        employeeId = employeeId,
        token = token,
        orderId = orderDetail.orderId,
        fileName = orderDetail.orderId
    )
}
