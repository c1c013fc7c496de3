/*
 * Request body for asking to give a doctor product samples, which Gson writes under snake_case
 * keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so callers must supply all seven.
 */
data class SampleRequestRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("doctor_id") val doctorId: Int,
    @SerializedName("doctor_name") val doctorName: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("sample_qty") val sampleQty: Int,
    @SerializedName("given_by") val givenBy: String
)
