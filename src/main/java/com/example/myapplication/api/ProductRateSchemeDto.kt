/*
 * Holds one product's rate scheme as Gson reads it from snake_case JSON keys: paid, free and total
 * figures, an optional text and note, ptr and pts amounts before and after GST, and their
 * percentage variants.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and a key missing from
 * the JSON leaves 0.0 for numbers and null for text.
 */
data class ProductRateSchemeDto(
    @SerializedName("text") val text: String? = null,
    @SerializedName("paid") val paid: Double = 0.0,
    @SerializedName("free") val free: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("note") val note: String? = null,
    @SerializedName("ptr_before_gst") val ptrBeforeGst: Double = 0.0,
    @SerializedName("ptr_after_gst") val ptrAfterGst: Double = 0.0,
    @SerializedName("pts_before_gst") val ptsBeforeGst: Double = 0.0,
    @SerializedName("pts_after_gst") val ptsAfterGst: Double = 0.0,
    @SerializedName("ptr_pct_after_usual") val ptrPctAfterUsual: Double = 0.0,
    @SerializedName("pts_pct_after_usual") val ptsPctAfterUsual: Double = 0.0,
    @SerializedName("ptr_pct_if_distributor_keeps") val ptrPctIfDistributorKeeps: Double = 0.0,
    @SerializedName("pts_pct_if_distributor_keeps") val ptsPctIfDistributorKeeps: Double = 0.0
)
