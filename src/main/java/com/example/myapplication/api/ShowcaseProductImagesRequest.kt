/*
 * Employee id, token and product name under fixed JSON keys; no field has a default.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ShowcaseProductImagesRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("product_name") val productName: String
)
