/*
 * Adapts a per-item key function into a lookup by index; an index outside items throws.
 */
package com.example.myapplication

class HomeScreenItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
