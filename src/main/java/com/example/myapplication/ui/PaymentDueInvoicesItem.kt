package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.myapplication.api.PaymentDueInvoice

class PaymentDueInvoicesItem(
    private val items: List<PaymentDueInvoice>,
    private val onOpenOrder: Function1<String, Unit>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val invoice: PaymentDueInvoice = items.get(index)
        // Reuse the remembered click handler unless the callback or the invoice changed; the lambda
        // captures invoice, so a click never opens a stale orderId.
        val onClick = remember(onOpenOrder, invoice) { { onOpenOrder.invoke(invoice.orderId) } }
        PaymentDueInvoiceCard(invoice, onClick)
    }
}
