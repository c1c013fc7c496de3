package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * success has no default, so products can still come back null when the key is absent.
 */
data class ProductRateSearchResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("products") val products: List<ProductRateSearchItemDto> = emptyList()
)
