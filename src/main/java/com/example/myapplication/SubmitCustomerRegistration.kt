package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.RegisterCustomerRequest

/**
 * A null email goes out as an empty string, while a null id is sent as is, whatever isEditMode
 * says. The id is read from the state once, when called. generatedAddress fills address.
 */
suspend fun submitCustomerRegistration(
    employeeId: String,
    token: String,
    cleanName: String,
    cleanEmail: String?,
    cleanMobile: String,
    generatedAddress: String,
    cleanCity: String,
    cleanState: String,
    cleanPin: String,
    cleanType: String,
    cleanDlNo: String,
    cleanGst: String,
    liveGeo: String,
    isEditMode: Boolean,
    editingCustomerIdState: MutableState<Int?>
) = AuthService.api.registerCustomer(
    RegisterCustomerRequest(
        employeeId = employeeId,
        token = token,
        customerName = cleanName,
        email = cleanEmail ?: "",
        mobileNo = cleanMobile,
        address = generatedAddress,
        city = cleanCity,
        state = cleanState,
        pinCode = cleanPin,
        customerType = cleanType,
        dlNo = cleanDlNo,
        gstNumber = cleanGst,
        geolocation = liveGeo,
        confirmUpdate = isEditMode,
        existingCustomerId = editingCustomerIdState.value
    )
)
