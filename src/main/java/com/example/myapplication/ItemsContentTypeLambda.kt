/*
 * Maps a list index to the content type of that item by applying the given function.
 */
package com.example.myapplication

private class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
