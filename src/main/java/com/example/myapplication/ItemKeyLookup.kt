package com.example.myapplication

private class ItemKeyLookup(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    /**
     * items[p1] throws IndexOutOfBoundsException when p1 falls outside the items list.
     */
    override fun invoke(p1: Int) = key(items[p1])
}
