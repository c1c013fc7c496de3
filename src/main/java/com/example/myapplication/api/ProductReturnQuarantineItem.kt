/*
 * Gson model for one quarantined item, mapping snake_case JSON keys onto camelCase properties
 * through @SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep these values; quantities default to 0, but
 * stripsPerBox defaults to 1.
 */
data class ProductReturnQuarantineItem(
    @SerializedName("id")              val id: Int        = 0,
    @SerializedName("product_name")    val productName: String = "",
    @SerializedName("batch_no")        val batchNo: String    = "",
    @SerializedName("expiry_date")     val expiryDate: String = "",
    @SerializedName("qty_strips")      val qtyStrips: Int     = 0,
    @SerializedName("qty_boxes")       val qtyBoxes: Int      = 0,
    @SerializedName("packing")         val packing: String    = "",
    @SerializedName("category")        val category: String  = "",
    @SerializedName("strips_per_box")  val stripsPerBox: Int  = 1,
    @SerializedName("quality_status")  val qualityStatus: String = "",
    @SerializedName("inspection_notes") val inspectionNotes: String = ""
)
