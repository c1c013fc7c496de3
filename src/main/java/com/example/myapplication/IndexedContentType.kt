/*
 * Maps a list index to its item's content type; bad indices throw.
 */
package com.example.myapplication

private class IndexedContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
