/*
 * A content-type function that ignores its item and always returns null.
 */
package com.example.myapplication

object SalesTrendDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
