/*
 * Holds an employee id, token, action and name, which Gson writes under the keys given in each
 * SerializedName annotation.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AddDoctorSpecializationRequest(
    @SerializedName("employee_id")
    val employeeId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("action")
    val action: String = "add",

    @SerializedName("name")
    val name: String
)
