/*
 * Models the JSON reply that Gson reads for target and achievement data, with incentive totals and
 * a list of entries.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys keep these values. The target and achievement
 * properties read the credit_balance and available_credit keys.
 */
data class TargetAchievementResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("mobile_no") val mobileNo: String? = null,
    @SerializedName("credit_balance") val targetAmount: Double? = null,
    @SerializedName("available_credit") val achievementAmount: Double? = null,
    @SerializedName("today_incentive") val todayIncentive: Double = 0.0,
    @SerializedName("month_incentive") val monthIncentive: Double = 0.0,
    @SerializedName("total_paid") val totalPaid: Double = 0.0,
    @SerializedName("entries") val entries: List<IncentiveEntry> = emptyList()
)
