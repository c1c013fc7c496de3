/*
 * Turns a per-item key function into a lookup by index over items; an out-of-range index throws.
 */
package com.example.myapplication

class KeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
