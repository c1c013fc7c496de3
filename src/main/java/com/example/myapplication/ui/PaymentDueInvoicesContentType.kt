package com.example.myapplication.ui

import kotlin.jvm.internal.Lambda

class PaymentDueInvoicesContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Applies contentType to the item at index; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
