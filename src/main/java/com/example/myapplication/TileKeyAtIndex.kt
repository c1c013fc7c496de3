/*
 * Maps a list index to the nullable key of the item there.
 */
package com.example.myapplication

private class TileKeyAtIndex(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
