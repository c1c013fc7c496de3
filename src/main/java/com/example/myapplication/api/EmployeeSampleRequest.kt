/*
 * Builds the JSON body for an employee sample call, in which employee_id, token and action must
 * always be given and every other field is optional.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Optional fields default to null, and Gson's default settings leave null fields out of the JSON,
 * so only the fields a caller sets are sent.
 */
data class EmployeeSampleRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("action") val action: String,
    @SerializedName("sample_type") val sampleType: String? = null,
    @SerializedName("q") val q: String? = null,
    @SerializedName("given_to") val givenTo: String? = null,
    @SerializedName("given_to_name") val givenToName: String? = null,
    @SerializedName("product_id") val productId: Int? = null,
    @SerializedName("product_name") val productName: String? = null,
    @SerializedName("batch_no") val batchNo: String? = null,
    @SerializedName("qty") val qty: Int? = null,
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("items") val items: List<EmployeeSampleCartLine>? = null
)
