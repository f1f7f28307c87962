/*
 * Keeps link navigation inside the WebView that asked for it.
 */
package com.proxy.vpn.activitys

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class ViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (view != null && request != null) view.loadUrl(request.url.toString())
        // Returning true marks the request as handled, even when a null argument meant nothing was
        // loaded.
        return true
    }
}
