/*
 * Request body carrying the employee id and token used to create a UPI settlement.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class CreateCompanyUpiSettlementRequest(
  @SerializedName("employee_id")
  val employeeId: String,

  @SerializedName("token")
  val token: String
)
