package com.example.myapplication.ui

import kotlin.jvm.internal.Lambda

/**
 * Every item maps to null, so no item gets a key of its own.
 */
object PaymentDueInvoicesDefaultKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
