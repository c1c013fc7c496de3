package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Showcase ürünleri cevabı. */
data class ShowcaseProductsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("products") val products: List<ShowcaseProductDto> = emptyList()
)
