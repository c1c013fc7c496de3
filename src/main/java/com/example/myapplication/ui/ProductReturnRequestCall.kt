/*
 * Wraps a prepared ProductReturnRequest as a suspend function that takes a CoroutineScope and
 * returns the response of AuthService.api.productReturn.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductReturnRequest
import com.example.myapplication.api.ProductReturnResponse

import kotlinx.coroutines.CoroutineScope

// Submits the product return request through the API
internal class ProductReturnRequestCall(
    private val req: ProductReturnRequest
) : suspend (CoroutineScope) -> ProductReturnResponse {
    override suspend fun invoke(scope: CoroutineScope): ProductReturnResponse {
        // Each invocation calls productReturn again with the request fixed at construction.
        return AuthService.api.productReturn(req)
    }
}
