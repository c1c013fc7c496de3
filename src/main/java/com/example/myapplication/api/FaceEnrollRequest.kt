/*
 * Bundles an employee id, a token and a selfie path into a request body that Gson serializes.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FaceEnrollRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("selfie_path") val selfiePath: String,
)
