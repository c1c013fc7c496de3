package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so properties can be renamed without changing the wire
 * format. Every parameter has a default, so Gson builds this class through the no-arg
 * constructor and a missing key keeps its default.
 */
data class ShowcaseProductDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("expiration") val expiration: String = "",
    @SerializedName("tax") val tax: Double = 0.0,
    @SerializedName("purchase_rate") val purchaseRate: Double = 0.0,
    @SerializedName("stock") val stock: Int = 0,
    @SerializedName("pts") val pts: Double = 0.0,
    @SerializedName("ptr") val ptr: Double = 0.0,
    @SerializedName("lot") val lot: String = "",
    @SerializedName("mrp") val mrp: Double = 0.0,
    @SerializedName("product_pic") val productPic: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("composition") val composition: String = "",
    @SerializedName("product_class") val productClass: String = "",
    @SerializedName("key_highlight_1") val keyHighlight1: String = "",
    @SerializedName("key_highlight_2") val keyHighlight2: String = "",
    @SerializedName("key_highlight_3") val keyHighlight3: String = "",
    @SerializedName("key_highlight_4") val keyHighlight4: String = "",
    @SerializedName("standard_dose") val standardDose: String = "",
    @SerializedName("course_duration") val courseDuration: String = "",
    @SerializedName("prescribe_reason_1") val prescribeReason1: String = "",
    @SerializedName("prescribe_reason_2") val prescribeReason2: String = "",
    @SerializedName("prescribe_reason_3") val prescribeReason3: String = "",
    @SerializedName("prescribe_reason_4") val prescribeReason4: String = ""
)
