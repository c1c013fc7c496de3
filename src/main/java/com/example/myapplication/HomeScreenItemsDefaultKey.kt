/*
 * A key function that ignores its item and always returns null.
 */
package com.example.myapplication

object HomeScreenItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
