package com.android.support.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.android.support.view.WebBrowser
import com.android.support.view.WebBrowserLayout

/**
 * Shows the engine's web view. The engine is made on first use from attach on, before the view,
 * so the host can set it up when the fragment attaches.
 */
class WebViewFragment : Fragment() {

    private var engine: WebViewEngine? = null

    val webViewEngine: WebViewEngine
        get() = engine ?: WebViewEngine(WebBrowser(requireContext())).also { engine = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = webViewEngine.webView
        // A view made again keeps the same web view, and with it the page and its history.
        (webView.parent as? ViewGroup)?.removeView(webView)
        val layout = WebBrowserLayout(inflater.context)
        layout.webBrowser = webView
        return layout
    }

    override fun onResume() {
        super.onResume()
        engine?.webView?.onResume()
    }

    override fun onPause() {
        engine?.webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        engine?.webView?.destroy()
        engine = null
        super.onDestroy()
    }
}
