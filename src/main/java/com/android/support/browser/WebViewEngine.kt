package com.android.support.browser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.android.support.SupportApplication
import com.android.support.view.WebBrowser

import java.net.URISyntaxException

/**
 * Drives one web view: its settings, its clients, page loads and the page history.
 */
class WebViewEngine(val webView: WebBrowser) {

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.setDownloadListener(WebViewDownloadListener())
        setWebClient(null, null)
    }

    /**
     * A null client keeps the engine's own, which loads web pages in place and hands any other
     * link to this app.
     */
    fun setWebClient(client: WebViewClient?, chromeClient: WebChromeClient?) {
        webView.webViewClient = client ?: EngineClient()
        webView.webChromeClient = chromeClient
    }

    fun loadUrl(url: String) = webView.loadUrl(url)

    fun canGoBack(): Boolean = webView.canGoBack()

    fun goBack() = webView.goBack()

    private class EngineClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            if (uri.scheme in WEB_SCHEMES) {
                return false
            }
            // Any other scheme (intent:, market:, ...) is no page to show: it opens in this app
            // when an activity here handles it, and is dropped otherwise.
            try {
                WebViewEngineKt.startActivityForUri(view.context, uri.toString())
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            return true
        }
    }

    companion object {

        private val WEB_SCHEMES = setOf("http", "https", "file", "about", "data")

        /**
         * A page started a download: it is handed to the app that views its address (the
         * system's browser or download app), since this browser keeps no files.
         */
        @JvmStatic
        fun openDownload(url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                SupportApplication.getApplication().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
