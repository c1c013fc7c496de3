/*
 * Turns a per-item content-type function into a lookup by list index over items.
 */
package com.example.myapplication.ui

internal class ReminderContentTypeLookup(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
