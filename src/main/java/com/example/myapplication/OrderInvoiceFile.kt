/*
 * Downloads the invoice PDF for an order and returns the file. In receive-copy mode it first
 * fetches the upload status and writes it into the caller's signed and uploadedAt refs. It then
 * downloads the signed PDF if one was uploaded, or otherwise the CRM invoice flagged as a receive
 * copy. Outside that mode it downloads the plain CRM invoice.
 */
package com.example.myapplication

import android.content.Context
import com.example.myapplication.api.OrderDetailResponse
import com.example.myapplication.util.OrderInvoiceShareHelper
import com.example.myapplication.util.ReceiveCopyHelper
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun orderInvoiceFile(
    isReceiveCopy: Boolean,
    employeeId: String,
    token: String,
    detail: OrderDetailResponse,
    signed: Ref.BooleanRef,
    uploadedAt: Ref.ObjectRef<String?>,
    context: Context
): File {
    return if (isReceiveCopy) {
        val status =
            ReceiveCopyHelper.fetchStatus(employeeId, token, detail.orderId)
        // Both refs are set before any download starts, so the caller keeps the status even if the
        // download then throws.
        signed.element = status.uploaded
        uploadedAt.element = status.uploadedAt
        if (status.uploaded) {
            ReceiveCopyHelper.downloadSignedPdf(
                context,
                employeeId,
                token,
                detail.orderId
            )
        } else {
            OrderInvoiceShareHelper.downloadCrmInvoicePdf(
                context, employeeId, token, detail.orderId, receiveCopy = true
            )
        }
    } else {
        OrderInvoiceShareHelper.downloadCrmInvoicePdf(
            context, employeeId, token, detail.orderId, receiveCopy = false
        )
    }
}
