package com.example.myapplication.ui

/** Maps an index of [LazyListScope.items] to the content type of the item at that index. */
class MaterialSummaryContentTypeLookup(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws; a null result gives that item no content type.
     */
    override fun invoke(it: Int): Any? = contentType.invoke(items.get(it))
}
