/*
 * Holds one product of a material summary read by Gson. It carries the product's identity,
 * category and unit labels, its disp, foc, total and incoming quantities, and its packing details,
 * with its batches nested as MaterialSummaryBatchDto rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson keeps defaults
 * for absent keys, and batches is an empty list when the key is missing.
 */
data class MaterialSummaryItemDto(
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("material_category") val materialCategory: String = "",
    @SerializedName("category_label") val categoryLabel: String = "",
    @SerializedName("unit_label") val unitLabel: String = "",
    @SerializedName("disp_qty") val dispQty: Int = 0,
    @SerializedName("foc_qty") val focQty: Int = 0,
    @SerializedName("total_qty") val totalQty: Int = 0,
    @SerializedName("incoming_disp_qty") val incomingDispQty: Int = 0,
    @SerializedName("incoming_foc_qty") val incomingFocQty: Int = 0,
    @SerializedName("packing") val packing: String = "",
    @SerializedName("packing_category") val packingCategory: String = "",
    @SerializedName("strips_per_box") val stripsPerBox: Int = 0,
    @SerializedName("units_per_box") val unitsPerBox: Int = 0,
    @SerializedName("base_unit") val baseUnit: String = "",
    @SerializedName("batches") val batches: List<MaterialSummaryBatchDto> = emptyList()
)
