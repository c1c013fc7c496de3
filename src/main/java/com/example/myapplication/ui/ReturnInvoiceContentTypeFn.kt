/*
 * Resolves a content type from an index: the line at that position in items goes to contentType,
 * and its result is returned.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.ProductReturnInvoiceLine

class ReturnInvoiceContentTypeFn(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<ProductReturnInvoiceLine>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
