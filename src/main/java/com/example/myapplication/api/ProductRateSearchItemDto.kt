/*
 * Describes one product hit in a rate search result, read by Gson, with batch, expiry, stock
 * details and an optional nested rate.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only id and productName lack defaults, so every other field is optional; rate stays null when
 * the response omits it.
 */
data class ProductRateSearchItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("batch_no") val batchNo: String? = null,
    @SerializedName("expiration") val expiration: String? = null,
    @SerializedName("stock") val stock: Int = 0,
    @SerializedName("category") val category: String? = null,
    @SerializedName("packing") val packing: String? = null,
    @SerializedName("stock_label") val stockLabel: String? = null,
    @SerializedName("sale_status") val saleStatus: String? = null,
    @SerializedName("rate") val rate: ProductRateBreakupDto? = null
)
