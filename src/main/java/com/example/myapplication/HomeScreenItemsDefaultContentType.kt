/*
 * A content-type function that ignores its item and always returns null.
 */
package com.example.myapplication

object HomeScreenItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
