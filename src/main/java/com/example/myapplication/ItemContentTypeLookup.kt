package com.example.myapplication

private class ItemContentTypeLookup(val contentType: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    /**
     * items[p1] throws IndexOutOfBoundsException when p1 falls outside the items list.
     */
    override fun invoke(p1: Int) = contentType(items[p1])
}
