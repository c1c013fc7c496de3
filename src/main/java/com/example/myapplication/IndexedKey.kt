/*
 * Maps a list index to its item's key; bad indices throw.
 */
package com.example.myapplication

private class IndexedKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
