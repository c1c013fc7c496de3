package com.example.myapplication.ui

// Default content type of the selected line items: always null
class ReturnCartNullContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every selected line shares one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
