/*
 * Turns a function from item to key into a function from index to key, reading items[index].
 */
package com.example.myapplication

internal class ItemKeyFunction(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return key(items[index])
  }
}
