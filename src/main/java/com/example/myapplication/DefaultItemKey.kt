package com.example.myapplication

/**
 * Always returns null, and the Nothing? return type permits no other value.
 */
object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
