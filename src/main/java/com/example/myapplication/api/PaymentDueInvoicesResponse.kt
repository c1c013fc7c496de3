package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * success has no default, so no no-arg constructor exists and Gson does not apply these defaults.
 */
data class PaymentDueInvoicesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("invoices") val invoices: List<PaymentDueInvoice> = emptyList()
)
