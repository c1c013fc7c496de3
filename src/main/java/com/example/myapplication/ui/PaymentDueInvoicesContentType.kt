/*
 * Turns a list index into the content type computed for the item there.
 */
package com.example.myapplication.ui

class PaymentDueInvoicesContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
