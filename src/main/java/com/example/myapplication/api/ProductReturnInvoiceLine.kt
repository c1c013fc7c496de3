/*
 * Holds one invoice line of a product return, which Gson reads from JSON through the snake_case
 * keys in the annotations. Because every parameter has a default, Kotlin also generates a
 * no-argument constructor, so any key missing from the JSON keeps its default value.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * When keys are absent, the line is billed per strip, has one strip per box and no pack units, and
 * has nothing returnable.
 */
data class ProductReturnInvoiceLine(
    @SerializedName("order_list_id") val orderListId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("expiry_date") val expiryDate: String = "",
    @SerializedName("billed_qty") val billedQty: Int = 0,
    @SerializedName("free_qty") val freeQty: Int = 0,
    @SerializedName("billed_uom") val billedUom: String = "strip",
    @SerializedName("unit_label") val unitLabel: String = "Strip",
    @SerializedName("packing") val packing: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("strips_per_box") val stripsPerBox: Int = 1,
    @SerializedName("qty_is_each") val qtyIsEach: Boolean = false,
    @SerializedName("pack_units") val packUnits: List<ProductReturnPackUnit> = emptyList(),
    @SerializedName("max_returnable") val maxReturnable: Int = 0,
    @SerializedName("status") val status: String = ""
)
