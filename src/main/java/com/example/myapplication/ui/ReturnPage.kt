/*
 * Closed set of return targets: Invoice and Detail carry an identifier, while List and Search
 * carry none.
 */
package com.example.myapplication.ui

sealed class ReturnPage {
    data object List : ReturnPage()
    data object Search : ReturnPage()
    data class Invoice(val orderId: String) : ReturnPage()
    data class Detail(val id: Int) : ReturnPage()
}
