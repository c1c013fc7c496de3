/*
 * Gson-mapped record for one line of a FOC order, turning the server's snake_case JSON keys into
 * Kotlin properties through @SerializedName. It carries the material, quantity and approximate
 * prices, box packing counts, and flags about whether FOC use is blocked and whether the item can
 * be received.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Eight properties have no default (id, materialName, materialCategory, quantity, unitLabel, both
 * price fields and status), so Kotlin code building this class must supply them. The rest default
 * to null, zero or false.
 */
data class FocOrderItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("product_id") val productId: Int? = null,
    @SerializedName("batch_no") val batchNo: String? = null,
    @SerializedName("material_name") val materialName: String,
    @SerializedName("material_category") val materialCategory: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("unit_label") val unitLabel: String,
    @SerializedName("approx_unit_price") val approxUnitPrice: Double,
    @SerializedName("approx_total_price") val approxTotalPrice: Double,
    @SerializedName("status") val status: String,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("foc_usage_blocked") val focUsageBlocked: Boolean = false,
    @SerializedName("packing") val packing: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("strips_per_box") val stripsPerBox: Int = 0,
    @SerializedName("units_per_box") val unitsPerBox: Int = 0,
    @SerializedName("base_unit") val baseUnit: String? = null,
    @SerializedName("given_qty") val givenQty: Int = 0,
    @SerializedName("received") val received: Boolean = false,
    @SerializedName("can_receive") val canReceive: Boolean = false
)
