package com.example.myapplication.ui

/** Maps an index of [LazyListScope.items] to the key of the item at that index. */
class MaterialSummaryKeyLookup(
    private val key: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws; the key is computed again on every call.
     */
    override fun invoke(it: Int): Any? = key.invoke(items.get(it))
}
