package com.example.myapplication

// Default contentType for lazy list items: no content type for any item.
private object NullContentType : (Any) -> Any? {
    /**
     * Null for every item, so all items fall into one shared content type.
     */
    override fun invoke(item: Any): Any? = null
}
