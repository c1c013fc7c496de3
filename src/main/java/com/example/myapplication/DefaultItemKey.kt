package com.example.myapplication

// Default key lambda for lazy list items: always yields no key.
/**
 * Always returns null, and the Nothing? return type permits no other value.
 */
object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
