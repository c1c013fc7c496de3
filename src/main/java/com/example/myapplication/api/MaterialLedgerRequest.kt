/*
 * Carries a ledger query's JSON body; employeeId and token must always be supplied, while the
 * product and category fields default to zero or empty.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class MaterialLedgerRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("material_category") val materialCategory: String = ""
)
