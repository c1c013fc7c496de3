package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson applies these defaults.
 */
data class PaymentDueInvoicesResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("invoices") val invoices: List<PaymentDueInvoice> = emptyList()
)
