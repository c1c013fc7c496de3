/*
 * Maps an index to a row key by applying the key function to that order.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.FocOrderEntry

class OrderKeyLookup(
    private val key: (FocOrderEntry) -> Any,
    private val items: List<FocOrderEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
