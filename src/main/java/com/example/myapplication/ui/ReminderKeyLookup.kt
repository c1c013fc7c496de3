/*
 * Turns a per-item key function into a lookup by list index over items.
 */
package com.example.myapplication.ui

internal class ReminderKeyLookup(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
