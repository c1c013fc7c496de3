/*
 * Adapts a per-item content-type lambda into an index-based lookup over a fixed item list.
 */
package com.example.myapplication

private class ContentTypeAtIndex(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
