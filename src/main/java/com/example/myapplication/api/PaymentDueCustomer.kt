/*
 * Holds one customer row of a payment-due listing parsed from JSON. Each property is bound to its
 * snake_case key through @SerializedName, so Kotlin names can differ from the keys in the JSON.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * creditBalance is the only nullable field, and it arrives as text rather than as a Double like
 * the amounts. Callers must null-check and parse it before doing arithmetic. lastBillDate stays an
 * unparsed string.
 */
data class PaymentDueCustomer(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("customer_type") val customerType: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("dl_no") val dlNo: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("credit_balance") val creditBalance: String? = null,
    @SerializedName("billed_amount") val billedAmount: Double = 0.0,
    @SerializedName("paid_amount") val paidAmount: Double = 0.0,
    @SerializedName("due_amount") val dueAmount: Double = 0.0,
    @SerializedName("unpaid_invoices") val unpaidInvoices: Int = 0,
    @SerializedName("oldest_days") val oldestDays: Int = 0,
    @SerializedName("aging_bucket") val agingBucket: String = "",
    @SerializedName("last_bill_date") val lastBillDate: String = ""
)
