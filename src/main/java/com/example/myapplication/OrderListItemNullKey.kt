package com.example.myapplication

/** Default content type for date chip items: always null. */
object OrderListItemNullKey : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every date chip shares one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
