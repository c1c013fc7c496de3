/*
 * Defines the JSON request body for the product-return API, with each property's Gson annotation
 * naming its snake_case key.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only employeeId, token and action must be given. Every other field defaults to null, so each
 * call fills in just the fields its action uses.
 */
data class ProductReturnRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("action") val action: String,
    @SerializedName("q") val q: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("sales_return_id") val salesReturnId: Int? = null,
    @SerializedName("quarantine_id") val quarantineId: Int? = null,
    @SerializedName("quality_status") val qualityStatus: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("payload") val payload: ProductReturnSubmitPayload? = null,
    @SerializedName("date_key") val dateKey: String? = null
)
