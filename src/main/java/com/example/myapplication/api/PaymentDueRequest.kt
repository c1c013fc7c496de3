/*
 * Gson request body for the payment-due endpoint, sending the employee id and token with an action
 * and optional filters.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * With its defaults this is a plain "list" call with empty filters and a row id of 0, so callers
 * set only what they need.
 */
data class PaymentDueRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("action")
    val action: String = "list",
    @SerializedName("q")
    val query: String = "",
    @SerializedName("aging")
    val aging: String = "",
    @SerializedName("customer_id")
    val customerId: String = "",
    @SerializedName("customer_row_id")
    val customerRowId: Int = 0
)
