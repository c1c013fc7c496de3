/*
 * Maps a list index to a key by applying the key function to the item at that index.
 */
package com.example.myapplication

private class ItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
