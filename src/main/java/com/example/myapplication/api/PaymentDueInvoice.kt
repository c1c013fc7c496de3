/*
 * Holds one invoice row with its amounts, payment status and days unpaid, each bound by
 * @SerializedName to its snake_case JSON key.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Double values, and orderDate stays an unparsed string.
 */
data class PaymentDueInvoice(
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("order_date") val orderDate: String = "",
    @SerializedName("taken_by") val takenBy: String = "",
    @SerializedName("payable_amount") val payableAmount: Double = 0.0,
    @SerializedName("paid_amount") val paidAmount: Double = 0.0,
    @SerializedName("unpaid_amount") val unpaidAmount: Double = 0.0,
    @SerializedName("payment_status") val paymentStatus: String = "",
    @SerializedName("days_unpaid") val daysUnpaid: Int = 0
)
