/*
 * Holds the employee id, token and order id, which Gson writes under snake_case keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class OrderDetailRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token")       val token: String,
    @SerializedName("order_id")    val orderId: String
)
