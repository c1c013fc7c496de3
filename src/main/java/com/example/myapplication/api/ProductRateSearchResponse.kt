package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent products key reads as an empty list.
 */
data class ProductRateSearchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("products") val products: List<ProductRateSearchItemDto> = emptyList()
)
