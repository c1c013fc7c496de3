package com.example.myapplication

private class ItemKeyLookup(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException when index falls outside the items list.
     */
    override fun invoke(index: Int) = key(items[index])
}
