/*
 * Gson model for a pack unit; factorNum and factorDen each default to 1 when their keys are
 * absent.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductReturnPackUnit(
    @SerializedName("key")        val key: String = "",
    @SerializedName("label")      val label: String = "",
    @SerializedName("factor_num") val factorNum: Int = 1,
    @SerializedName("factor_den") val factorDen: Int = 1
)
