/*
 * Holds one sample product line of an employee cart, with every field non-null and named in
 * snake_case for Gson.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class EmployeeSampleCartLine(
    @SerializedName("sample_type") val sampleType: String,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("batch_no") val batchNo: String,
    @SerializedName("qty") val qty: Int,
    @SerializedName("unit") val unit: String
)
