/*
 * Gson-mapped rate breakup for one product: MRP, GST percent and its CGST, SGST and IGST parts,
 * PTR and PTS before and after GST, and scheme percentages with an optional scheme.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Absent numbers read as 0.0, indistinguishable from real zeros; an absent scheme stays null.
 */
data class ProductRateBreakupDto(
    @SerializedName("mrp") val mrp: Double = 0.0,
    @SerializedName("gst_percent") val gstPercent: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("ptr_before_gst") val ptrBeforeGst: Double = 0.0,
    @SerializedName("ptr_after_gst") val ptrAfterGst: Double = 0.0,
    @SerializedName("pts_before_gst") val ptsBeforeGst: Double = 0.0,
    @SerializedName("pts_after_gst") val ptsAfterGst: Double = 0.0,
    @SerializedName("ptr_pct_before_scheme") val ptrPctBeforeScheme: Double = 0.0,
    @SerializedName("pts_pct_before_scheme") val ptsPctBeforeScheme: Double = 0.0,
    @SerializedName("ptr_pct_after_scheme") val ptrPctAfterScheme: Double = 0.0,
    @SerializedName("pts_pct_after_scheme") val ptsPctAfterScheme: Double = 0.0,
    @SerializedName("scheme") val scheme: ProductRateSchemeDto? = null
)
