/*
 * Turns a function from item to content type into a function from index to content type.
 */
package com.example.myapplication

internal class ItemContentTypeFunction(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // An index outside the bounds of items throws.
    return contentType(items[index])
  }
}
