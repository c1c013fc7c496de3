package com.example.myapplication

// Default key lambda for lazy list items: always yields no key.
object DefaultItemKey : (Any?) -> Any? {
  /**
   * Narrowing the return type to Nothing? still satisfies the declared Any? result.
   */
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
