/*
 * Carries the register-customer reply: a success flag with an optional message and numeric
 * customer id.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class RegisterCustomerResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("customer_id")
    val customerId: Int? = null
)
