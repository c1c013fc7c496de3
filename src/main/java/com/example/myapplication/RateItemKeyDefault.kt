/*
 * Key function that returns null for every item, whatever it is.
 */
package com.example.myapplication

private object RateItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
