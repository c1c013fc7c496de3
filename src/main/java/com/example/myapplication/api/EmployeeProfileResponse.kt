/*
 * Maps an employee profile reply from JSON through Gson, accepting several key spellings for some
 * fields.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Alternate names apply only when reading: dob or birth_date fills dateOfBirth, but writing uses
 * date_of_birth. If two spellings both appear, Gson keeps whichever comes last.
 */
data class EmployeeProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("photo_path") val photoPath: String? = null,
    @SerializedName(value = "mobile_no", alternate = ["mobile", "phone", "phone_no"])
    val mobileNo: String? = null,
    @SerializedName(value = "date_of_birth", alternate = ["dob", "birth_date"])
    val dateOfBirth: String? = null,
    @SerializedName("zone") val zone: String? = null,
    @SerializedName(value = "department", alternate = ["dept"])
    val department: String? = null,
    @SerializedName(value = "position", alternate = ["designation"])
    val position: String? = null,
    @SerializedName("message") val message: String? = null
)
