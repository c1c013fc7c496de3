/*
 * Gson fills each payslip entry from snake_case JSON keys; downloadUrl is nullable and defaults to
 * null, so an entry may carry no download link.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProPayslipItem(
    @SerializedName("month_label") val monthLabel: String,
    @SerializedName("net_salary") val netSalary: Double,
    @SerializedName("download_url") val downloadUrl: String? = null
)
