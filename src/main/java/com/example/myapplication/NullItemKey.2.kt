package com.example.myapplication

/**
 * Key function that returns null for every item, whatever its value.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
