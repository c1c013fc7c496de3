package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * A Cashfree order made for a checkout: its id and the session the checkout activity opens.
 */
data class CashfreeCreateOrderResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("payment_session_id") val paymentSessionId: String? = null,
    @SerializedName("cashfree_environment") val cashfreeEnvironment: String? = null
)
