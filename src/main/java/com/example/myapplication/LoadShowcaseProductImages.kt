/*
 * Runs fetchShowcaseProductImages inside runApiWithRetry, passing the selected product name
 * unchanged.
 */
package com.example.myapplication

suspend fun loadShowcaseProductImages(
    employeeId: String,
    token: String,
    selectedProductName: String
) = runApiWithRetry {
    fetchShowcaseProductImages(employeeId, token, selectedProductName)
}
