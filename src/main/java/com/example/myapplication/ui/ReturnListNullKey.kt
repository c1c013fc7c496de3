package com.example.myapplication.ui

/**
 * Maps every item to null, whatever its value.
 */
private object ReturnListNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
