/*
 * Keeps a WebView on allowed main-frame URLs and mirrors its progress into two Compose states read
 * by the caller. Navigations are checked twice: in shouldOverrideUrlLoading before they start, and
 * in onPageStarted for loads that get past it. Both checks end with loading off and the error flag
 * on.
 */
package com.example.myapplication

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

internal class PolicyPdfWebViewClient(
    private val isAllowedMainFrameUrl: (String?) -> Boolean,
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Stop and flag an error for pages outside the allowed set
        if (!isAllowedMainFrameUrl(url)) {
            view?.stopLoading()
            isLoading.value = false
            hasError.value = true
            return
        }
        isLoading.value = true
        hasError.value = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        isLoading.value = false
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Subresource failures are ignored. A null request still counts as main-frame, because
        // null == false is false.
        if (request?.isForMainFrame == false) return
        isLoading.value = false
        hasError.value = true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request?.isForMainFrame == true && !isAllowedMainFrameUrl(request.url?.toString())) {
            isLoading.value = false
            hasError.value = true
            // Returning true cancels the navigation, so onPageStarted never fires for the blocked
            // URL.
            return true
        }
        return false
    }
}
