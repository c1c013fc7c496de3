package com.example.myapplication.ui

/** Default content type of [LazyListScope.items]: no content type for any item. */
object MaterialSummaryDefaultContentType : Function1<Any, Nothing?> {
    /**
     * Every item gets the same null, so no item is told apart by type.
     */
    override fun invoke(it: Any): Nothing? = null
}
