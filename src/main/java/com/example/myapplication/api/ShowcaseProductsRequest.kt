package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Showcase ürünleri isteği. */
data class ShowcaseProductsRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("q") val query: String? = null,
    @SerializedName("limit") val limit: Int = 50
)
