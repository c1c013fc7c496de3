/*
 * Totals for a payment-due listing: the customer and unpaid-invoice counts, and the billed, paid
 * and due amounts as doubles.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero, so a missing key reads as 0.
 */
data class PaymentDueSummary(
    @SerializedName("customers")
    val customers: Int = 0,
    @SerializedName("unpaid_invoices")
    val unpaidInvoices: Int = 0,
    @SerializedName("billed")
    val billed: Double = 0.0,
    @SerializedName("paid")
    val paid: Double = 0.0,
    @SerializedName("due")
    val due: Double = 0.0
)
