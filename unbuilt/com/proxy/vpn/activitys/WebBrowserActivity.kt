/*
 * Shows a web page with a title in an in-app WebView. Callers use the companion start method,
 * which puts the title and url into Intent extras and launches this screen from the current
 * activity. onCreate reads the extras back, sets up the WebView and loads the page. onDestroy
 * tears the WebView down.
 */
package com.proxy.vpn.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import com.android.support.activity.ActivityStack
import free.vpn.proxy.unblock.svd.R
import kotlinx.android.synthetic.main.activity_web_browser.*

class WebBrowserActivity : BaseActivity() {

    companion object Launcher {
        fun start(title: String, url: String) {
            // If ActivityStack reports no current activity, the call does nothing and no browser
            // opens.
            val activity = ActivityStack.instance.getCurrentActivity()
            activity?.also {
                it.startActivity(Intent(it, WebBrowserActivity::class.java).apply {
                    putExtra("title", title); putExtra("url", url)
                })
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_browser)
        toolbar.setNavigationOnClickListener { finish() }
        // Transparent ARGB, so the layout behind shows until the page paints.
        web_view.setBackgroundColor(Color.parseColor("#00000000"))
        initWebView()
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        if (title != null) toolbar.title = title
        // Without a url there is nothing to show, so the screen closes at once. Without a title,
        // the toolbar keeps its layout default.
        if (url != null) web_view.loadUrl(url) else finish()
    }

    private fun initWebView() {
        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.useWideViewPort = true
        web_view.webChromeClient = ChromeClient()
        web_view.webViewClient = ViewClient()
    }

    override fun onDestroy() {
        web_view.destroy()
        web_view.removeAllViews()
        (web_view.parent as? ViewGroup)?.removeAllViews()
        super.onDestroy()
    }
}
