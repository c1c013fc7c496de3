/*
 * Wraps a product search reply with a success flag, an optional message, a tax type string and the
 * list of matching product rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class OrderProductSearchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("tax_type") val taxType: String? = null,
    @SerializedName("products") val products: List<OrderProductSearchItemDto> = emptyList()
)
