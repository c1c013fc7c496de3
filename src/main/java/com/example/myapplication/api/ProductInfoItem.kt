/*
 * Product record that Gson fills from snake_case JSON keys such as pack_size and selling_price.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * MRP and selling price are separate doubles, and updatedAt stays a raw string that is never
 * parsed as a date.
 */
data class ProductInfoItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("pack_size")
    val packSize: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("mrp")
    val mrp: Double,
    @SerializedName("selling_price")
    val sellingPrice: Double,
    @SerializedName("updated_at")
    val updatedAt: String
)
