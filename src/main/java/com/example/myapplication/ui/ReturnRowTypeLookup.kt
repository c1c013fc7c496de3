/*
 * Maps a list index to the content-type function's result for that item.
 */
package com.example.myapplication.ui

internal class ReturnRowTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
