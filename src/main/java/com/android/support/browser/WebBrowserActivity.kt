/*
 * Shows a web page in a fragment-hosted WebView under a toolbar. The URL comes from an extra or
 * the intent's data, and without either the activity closes at once. The web engine is wired up
 * only when a fragment attaches, through a lifecycle callback that sets the title handling, loads
 * the URL and binds the back and close actions. A later intent loads its URL into the same
 * fragment and may replace the title.
 */
package com.android.support.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.android.support.SupportApplication
import com.android.support.activity.SystemUIActivity
import com.android.support.browser.databinding.BrowserActivityBinding
import com.android.support.fragment.FragmentContainer
import com.android.support.utils.ScreenUtil

class WebBrowserActivity : SystemUIActivity() {

    private lateinit var mBinding: BrowserActivityBinding
    private val mWebViewFragment by lazy { WebViewFragment() }
    /**
     * Holds a caller-supplied title; while it is set, titles reported by the page are ignored.
     */
    private var mTitle: String? = null

    private fun getUrl(intent: Intent): String? {
        // The explicit extra wins over the data URI, so a plain view intent carrying a link also
        // works.
        return intent.getStringExtra(EXTRA_URL)
            ?: intent.data?.toString()
    }

    private fun setTitle(intent: Intent?) {
        val title = intent?.getStringExtra(EXTRA_TITLE)
        // A missing extra leaves the current title, so a new intent without one keeps the previous
        // title.
        if (title != null) {
            mTitle = title
            mBinding.toolBar.title = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val url = getUrl(intent)
        if (url == null) {
            finish()
            return
        }
        mBinding = BrowserActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        ScreenUtil.setStatusBarHeightToPadding(mBinding.toolBar)
        setTitle(intent)
        val container = FragmentContainer(supportFragmentManager)
        // Registered before the fragment is shown so the callback sees its attach; with recursion
        // off (false), only fragments directly in this manager trigger it, and each trigger
        // configures the web fragment's engine.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                val webViewEngine = mWebViewFragment.webViewEngine
                webViewEngine.setWebClient(null, object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        if (mTitle == null && title != null) {
                            mBinding.toolBar.title = title
                        }
                    }
                })
                webViewEngine.loadUrl(url)
                val activity = this@WebBrowserActivity
                mBinding.toolBar.setNavigationOnClickListener {
                    // Back walks the WebView history first and closes the activity only when no
                    // page is left.
                    if (webViewEngine.canGoBack()) {
                        webViewEngine.goBack()
                    } else {
                        activity.finish()
                    }
                }
                mBinding.toolBar.setOnMenuItemClickListener {
                    if (it.itemId == R.id.menu_close) {
                        activity.finish()
                    }
                    // Every menu item is reported as handled, including ones other than close.
                    return@setOnMenuItemClickListener true
                }
            }
        }, false)
        container.show(R.id.fragment_container, mWebViewFragment)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        getUrl(intent)?.let {
            mWebViewFragment.webViewEngine.loadUrl(it)
        }
        setTitle(intent)
    }

    override fun isFitsSystemWindows(): Boolean = false

    companion object {

        const val EXTRA_URL = "EXTRA_URL"

        const val EXTRA_TITLE = "EXTRA_TITLE"


        fun open(url: String, title: String? = null) {
            val context: Context = SupportApplication.getApplication()
            val intent = Intent(context, WebBrowserActivity::class.java)
            // Required because the start uses the application context rather than an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }

    }
}
