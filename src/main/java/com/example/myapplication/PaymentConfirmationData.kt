/*
 * Holds the details of a recorded payment; onlineMode is nullable and creditAdjustmentPending
 * defaults to false.
 */
package com.example.myapplication

internal data class PaymentConfirmationData(
    val customerName: String,
    val paymentMode: String,
    val onlineMode: String?,
    val amount: Double,
    val updatedCreditBalance: Double,
    val transactionId: String,
    val paymentDatetimeIst: String,
    val message: String,
    val creditAdjustmentPending: Boolean = false
)
