/*
 * Loads one order's invoice through the product-return API call, sending the employee's
 * credentials, the order id and the "load_invoice" action.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductReturnRequest
import com.example.myapplication.api.ProductReturnResponse

internal suspend fun loadInvoice(employeeId: String, token: String, oid: String): ProductReturnResponse = AuthService.api.productReturn(
    ProductReturnRequest(employeeId = employeeId, token = token, action = "load_invoice", orderId = oid)
)
