/*
 * Maps a list index to the nullable content type of that list item.
 */
package com.example.myapplication

private class TileContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
