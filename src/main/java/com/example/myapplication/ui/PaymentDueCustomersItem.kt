/*
 * Renders the customer card at a list index; a click writes that customer into the shared
 * selected-customer state.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.myapplication.api.PaymentDueCustomer

class PaymentDueCustomersItem(
    private val items: List<PaymentDueCustomer>,
    private val selectedCustomer: MutableState<PaymentDueCustomer>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val customer: PaymentDueCustomer = items.get(index)
        // The handler is keyed on the customer only, so it is rebuilt when the item at this index
        // changes.
        val onClick = remember(customer) { { selectedCustomer.value = customer } }
        PaymentDueCustomerCard(customer, onClick)
    }
}
