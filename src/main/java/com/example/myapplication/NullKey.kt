package com.example.myapplication

// Default content type: every item gets none.
object NullKey : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever its value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
