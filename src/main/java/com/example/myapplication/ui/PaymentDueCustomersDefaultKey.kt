package com.example.myapplication.ui

/**
 * Returns null as the key for every item, whatever the item is.
 */
object PaymentDueCustomersDefaultKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
