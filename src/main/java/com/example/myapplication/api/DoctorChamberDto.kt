/*
 * Describes one chamber as a Gson-mapped object, binding snake_case keys such as sort_order and
 * is_primary to Kotlin properties.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The id, pincode and geolocation properties may be null.
 */
data class DoctorChamberDto(
    @SerializedName("id")          val id:         Int? = null,
    @SerializedName("title")       val title:      String = "",
    @SerializedName("pincode")     val pincode:    String? = null,
    @SerializedName("geolocation") val geolocation: String? = null,
    @SerializedName("sort_order")  val sortOrder:   Int = 0,
    @SerializedName("is_primary")  val isPrimary:   Boolean = false
)
