/*
 * One entry of a summary's sections list, bound by Gson to the JSON keys title, value and trend.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ReportSectionItem(
    @SerializedName("title")
    val title: String,

    @SerializedName("value")
    val value: String,

    @SerializedName("trend")
    val trend: String
)
