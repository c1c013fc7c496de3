/*
 * Gson maps one month's incentive record: sale target, achieved target and earned incentive as
 * separate Doubles, a status string, and nullable zone and remarks that default to null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class IncentiveEntry(
    @SerializedName("month_year")
    val monthYear: String,

    @SerializedName("sale_target")
    val saleTarget: Double,

    @SerializedName("achieved_target")
    val achievedTarget: Double,

    @SerializedName("earned_incentive")
    val earnedIncentive: Double,

    @SerializedName("status")
    val status: String,

    @SerializedName("zone")
    val zone: String? = null,

    @SerializedName("remarks")
    val remarks: String? = null
)
