/*
 * Sends the selected product name as the request's productName, together with employee id and
 * token, through AuthService.api and returns the images response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ShowcaseProductImagesRequest
import com.example.myapplication.api.ShowcaseProductImagesResponse

suspend fun fetchShowcaseProductImages(
    employeeId: String,
    token: String,
    selectedProductName: String
): ShowcaseProductImagesResponse =
    AuthService.api.getShowcaseProductImages(
        ShowcaseProductImagesRequest(
            employeeId = employeeId,
            token = token,
            productName = selectedProductName
        )
    )
