/*
 * Submits the whole cart as one "submit_cart" request and returns the API response, with each
 * entry becoming one cart line in list order.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.EmployeeSampleCartLine
import com.example.myapplication.api.EmployeeSampleRequest
import com.example.myapplication.api.EmployeeSampleResponse

/**
 * The state holders are read once while the request is built, so later edits don't change it. Only
 * the recipient name is trimmed, and baseQty and materialCategory are not sent.
 */
internal suspend fun sampleSubmitCall(
    employeeId: String,
    token: String,
    givenTo: MutableState<String>,
    givenToName: MutableState<String>,
    cart: MutableState<List<SampleCartEntry>>,
): EmployeeSampleResponse = AuthService.api.employeeSample(
    EmployeeSampleRequest(
        employeeId = employeeId,
        token = token,
        action = "submit_cart",
        givenTo = givenTo.value,
        givenToName = givenToName.value.trim(),
        items = cart.value.map { line ->
            EmployeeSampleCartLine(
                sampleType = line.sampleType,
                productId = line.item.productId,
                productName = line.item.productName,
                batchNo = line.item.batchNo,
                qty = line.enteredQty,
                unit = line.unit,
            )
        },
    ),
)
