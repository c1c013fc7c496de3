/*
 * Gson model for a selectable option: a string id and its label.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductReturnOption(
    @SerializedName("id")    val id: String = "",
    @SerializedName("label") val label: String = ""
)
