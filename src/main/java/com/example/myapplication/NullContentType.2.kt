package com.example.myapplication

/**
 * Gives every item the same null content type.
 */
private object NullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
