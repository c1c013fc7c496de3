package com.example.myapplication.ui

// Default content type of the search result items: always null
class ReturnInvoiceNullContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every search result shares one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
