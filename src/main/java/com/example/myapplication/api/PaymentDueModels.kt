/*
 * Maps a payment-due customer onto a customer search item, copying the ids, the name and the
 * credit balance unchanged.
 */
package com.example.myapplication.api

fun PaymentDueCustomer.toSearchItem(): CustomerSearchItemDto {
    // Blank text fields become null instead of empty strings; for example, an email of "  "
    // reaches the search item as null.
    return CustomerSearchItemDto(
        id = id,
        customerId = customerId,
        customerName = customerName,
        customerType = customerType.ifBlank { null },
        dlNo = dlNo.ifBlank { null },
        email = email.ifBlank { null },
        mobile = mobile.ifBlank { null },
        city = city.ifBlank { null },
        state = state.ifBlank { null },
        gstin = gstin.ifBlank { null },
        creditBalance = creditBalance
    )
}
