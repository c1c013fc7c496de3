/*
 * A stateless function that returns null for any item and ignores its argument.
 */
package com.example.myapplication

private object ItemsNullKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
