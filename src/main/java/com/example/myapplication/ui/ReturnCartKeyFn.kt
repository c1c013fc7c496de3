/*
 * Maps an index to a key by reading items[index] and handing that line to the key function.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.ProductReturnInvoiceLine

class ReturnCartKeyFn(
    private val key: Function1<Any?, Any?>,
    private val items: List<ProductReturnInvoiceLine>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
