/*
 * Models the ledger reply that Gson builds from JSON: a success flag, an optional message, product
 * and category details, stock totals, and the list of MaterialLedgerEntryDto rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only message is nullable, so an omitted entries key leaves an empty list.
 */
data class MaterialLedgerResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("material_category") val materialCategory: String = "",
    @SerializedName("category_label") val categoryLabel: String = "",
    @SerializedName("kind") val kind: String = "",
    @SerializedName("unit_label") val unitLabel: String = "",
    @SerializedName("on_hand") val onHand: Int = 0,
    @SerializedName("in_qty") val inQty: Int = 0,
    @SerializedName("out_qty") val outQty: Int = 0,
    @SerializedName("entries") val entries: List<MaterialLedgerEntryDto> = emptyList()
)
