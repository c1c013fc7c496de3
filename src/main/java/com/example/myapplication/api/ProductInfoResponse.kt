/*
 * Gson-mapped product lookup reply; absent fields leave success false, message null and products
 * empty.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductInfoResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("products") val products: List<ProductInfoItem> = emptyList()
)
