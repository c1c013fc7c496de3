/*
 * Describes one product row returned by an order product search and decoded by Gson, covering
 * batch, lot, expiry, tax split, stock, price tiers and packing. Optional values are nullable, so
 * rows that leave them out still map.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Gson reads lot, category and packing under any of their listed alternate keys, so "lot_no" or
 * "pack_size" fill the same field, and if a payload carries several of them Gson keeps the last
 * one it meets.
 */
data class OrderProductSearchItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("batch_no") val batchNo: String? = null,
    @SerializedName(value = "lot", alternate = ["lot_no"]) val lot: Double? = null,
    @SerializedName("lot_on") val lotOn: Double? = null,
    @SerializedName("expiration") val expiration: String? = null,
    @SerializedName("tax") val tax: Double? = null,
    @SerializedName("cgst") val cgst: Double? = null,
    @SerializedName("sgst") val sgst: Double? = null,
    @SerializedName("igst") val igst: Double? = null,
    @SerializedName("stock") val stock: Int = 0,
    @SerializedName("pts") val pts: Double? = null,
    @SerializedName("ptr") val ptr: Double? = null,
    @SerializedName("mrp") val mrp: Double? = null,
    @SerializedName(value = "category", alternate = ["product_form", "form", "product_type"]) val category: String? = null,
    @SerializedName(value = "packing", alternate = ["pack_size", "pack"]) val packing: String? = null,
    @SerializedName("strips_per_box") val stripsPerBox: Int = 0,
    @SerializedName("units_per_box") val unitsPerBox: Int = 0,
    @SerializedName("base_unit") val baseUnit: String? = null,
    @SerializedName("stock_label") val stockLabel: String? = null
)
