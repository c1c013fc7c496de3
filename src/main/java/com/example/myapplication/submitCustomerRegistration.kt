package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.RegisterCustomerRequest

/**
 * A null email goes out as an empty string, while a null id is sent as is, whatever isEditMode
 * says. The id is read from the state once, when called. generatedAddress fills house_number.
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
        employee_id = employeeId,
        token = token,
        name = cleanName,
        email = cleanEmail ?: "",
        mobile = cleanMobile,
        house_number = generatedAddress,
        city = cleanCity,
        state = cleanState,
        pincode = cleanPin,
        type = cleanType,
        dl_no = cleanDlNo,
        gst = cleanGst,
        live_geo = liveGeo,
        is_edit = isEditMode,
        id = editingCustomerIdState.value
    )
)
