package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Check success before customers; customers is empty when nothing matched.
 */
data class CustomerSearchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("customers") val customers: List<CustomerSearchItemDto> = emptyList()
)
