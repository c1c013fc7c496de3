/*
 * Gson model of one cheque handover record, linking a payment transaction and a customer to the
 * cheque's number, bank, amount and approval status.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any key the JSON omits leaves it null; callers must null-check
 * before use, including amount, which is a boxed Double.
 */
data class ChequeHandoverItem(
    @SerializedName("handover_id") val handoverId: String? = null,
    @SerializedName("payment_transaction_id") val paymentTransactionId: String? = null,
    @SerializedName("cheque_number") val chequeNumber: String? = null,
    @SerializedName("bank_name") val bankName: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("approval_status") val approvalStatus: String? = null
)
