/*
 * Carries the body of a product search: employee credentials, the query text sent as "q", a result
 * cap that defaults to 15, and an optional customer.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class OrderProductSearchRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("q") val query: String,
    @SerializedName("limit") val limit: Int = 15,
    @SerializedName("customer_id") val customerId: String? = null
)
