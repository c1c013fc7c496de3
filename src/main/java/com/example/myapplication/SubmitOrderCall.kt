/*
 * Builds one order request from a customer, employee details, totals passed in by the caller and
 * the current cart, then sends it through the shared API and returns the response. The totals are
 * sent as given and are not recomputed from the cart. The cart is read from its state only when
 * the call runs, so edits made before then are included.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.api.SubmitOrderLineItem
import com.example.myapplication.api.SubmitOrderRequest
import com.example.myapplication.api.SubmitOrderResponse

// Builds the order request from the cart and submits it to the API
class SubmitOrderCall(
    private val employeeId: String,
    private val token: String,
    private val customer: CustomerSearchItemDto,
    private val employeeName: String,
    private val subtotal: Double,
    private val taxTotal: Double,
    private val grandTotal: Double,
    private val cartItems: MutableState<List<OrderCartItem>>
) {
    /**
     * Suspends until the API returns; this method catches nothing, so any error thrown by
     * submitOrder reaches the caller.
     */
    suspend operator fun invoke(): SubmitOrderResponse {
        // Each cart line becomes a line item with product id, name, quantity and the fixed string
        // "base", and a null customer type is sent as "Other".
        return AuthService.api.submitOrder(
            SubmitOrderRequest(
                employeeId,
                token,
                // Falls back to the numeric id when the customer code is missing or blank
                customer.customerId?.ifBlank { null } ?: customer.id.toString(),
                customer.id,
                customer.customerName,
                customer.customerType ?: "Other",
                employeeName,
                cartItems.value.map { item ->
                    SubmitOrderLineItem(
                        item.product.id,
                        item.product.productName,
                        item.quantity,
                        "base"
                    )
                },
                subtotal,
                taxTotal,
                grandTotal
            )
        )
    }
}
