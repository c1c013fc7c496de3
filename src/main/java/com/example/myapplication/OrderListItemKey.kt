/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.example.myapplication

class OrderListItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
