/*
 * One KPI entry whose title, value and change are all held as strings, so nothing here parses
 * numbers.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnalyticsKpiItem(
    @SerializedName("title") val title: String,
    @SerializedName("value") val value: String,
    @SerializedName("change") val change: String
)
