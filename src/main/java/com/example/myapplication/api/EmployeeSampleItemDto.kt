/*
 * Maps one sample item from snake_case JSON keys onto Kotlin properties through Gson, and
 * EmployeeSampleResponse holds a list of these rows in its items field.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also makes a no-argument constructor, and Gson uses it;
 * any key missing from the JSON keeps 0 or an empty string.
 */
data class EmployeeSampleItemDto(
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("expiration") val expiration: String = "",
    @SerializedName("qty") val qty: Int = 0,
    @SerializedName("unit_label") val unitLabel: String = "",
    @SerializedName("material_category") val materialCategory: String = "",
    @SerializedName("sample_type") val sampleType: String = "",
    @SerializedName("stock_label") val stockLabel: String = "",
    @SerializedName("packing") val packing: String = "",
    @SerializedName("packing_category") val packingCategory: String = "",
    @SerializedName("strips_per_box") val stripsPerBox: Int = 0,
    @SerializedName("units_per_box") val unitsPerBox: Int = 0,
    @SerializedName("base_unit") val baseUnit: String = ""
)
