/*
 * Maps an index to a content type by giving that order to the supplied function.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.FocOrderEntry

class OrderContentTypeLookup(
    private val contentType: (FocOrderEntry) -> Any?,
    private val items: List<FocOrderEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
