/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.example.myapplication.ui

internal object ReturnListNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
