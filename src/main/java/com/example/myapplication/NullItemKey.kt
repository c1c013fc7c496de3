/*
 * Function object that ignores its argument and always returns null.
 */
package com.example.myapplication

internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
