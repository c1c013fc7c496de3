/*
 * Reads the server's reply to an employee sample request, with its EmployeeSampleItemDto rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * If success is missing it reads as false, and missing items give an empty list.
 */
data class EmployeeSampleResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("sample_type") val sampleType: String = "",
    @SerializedName("issue_id") val issueId: Int = 0,
    @SerializedName("qty") val qty: Int = 0,
    @SerializedName("items") val items: List<EmployeeSampleItemDto> = emptyList()
)
