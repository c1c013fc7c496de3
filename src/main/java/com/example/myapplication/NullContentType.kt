/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.example.myapplication

object NullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
