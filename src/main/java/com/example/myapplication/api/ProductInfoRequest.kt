/*
 * Request body for a product-info search, sending the employee id and token with optional query
 * text.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings a null query is left out of the JSON, and the limit defaults to 50.
 */
data class ProductInfoRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("q")
    val query: String? = null,
    @SerializedName("limit")
    val limit: Int = 50
)
