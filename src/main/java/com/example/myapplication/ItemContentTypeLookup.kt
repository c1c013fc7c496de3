package com.example.myapplication

private class ItemContentTypeLookup(val contentType: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException when index falls outside the items list.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
