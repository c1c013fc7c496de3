/*
 * Holds the server's reply to a payment-link request, read from JSON by Gson into this data class.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * When parsing, referenceId takes its value from either the reference_id key or the
 * gateway_reference_id key, whichever the reply contains.
 */
data class CashfreeCreatePaymentLinkResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("link_id") val linkId: String? = null,
    @SerializedName("link_url") val linkUrl: String? = null,
    @SerializedName(value = "reference_id", alternate = ["gateway_reference_id"])
    val referenceId: String? = null,
    @SerializedName("customer_phone") val customerPhone: String? = null,
    @SerializedName("cashfree_environment") val cashfreeEnvironment: String? = null
)
