package com.example.myapplication

/** Maps a list index to the key of the item at that index. */
class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * An out-of-range index throws, and items is held by reference, not copied.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
