package com.example.myapplication

// Maps a lazy list position to the content type of the item at that position.
private class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
