/*
 * Drives WebBrowserActivity under Robolectric: launch builds it from an intent with EXTRA_URL and
 * EXTRA_TITLE, and the helpers reach its WebView through the fragment tagged WebViewFragment and
 * its toolbar by R.id.tool_bar. The tests check the title shown, back through the page history,
 * closing from the menu or when no address is given, and which links the WebViewClient lets load
 * in the page. Shadows supply the last loaded URL, push history entries and expose the clients set
 * on the WebView.
 */
package com.android.support.browser

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebBrowserActivityTest {

    private fun launch(url: String?, title: String? = null): WebBrowserActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity::class.java)
            .putExtra(WebBrowserActivity.EXTRA_URL, url)
            .putExtra(WebBrowserActivity.EXTRA_TITLE, title)
        // setup() takes the activity through create, start and resume, so the fragment and its
        // WebView exist when the test looks.
        return Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
    }

    private fun WebBrowserActivity.webView(): WebView =
        (supportFragmentManager.findFragmentByTag("WebViewFragment") as WebViewFragment).webViewEngine.webView

    private fun WebBrowserActivity.toolbar(): Toolbar = findViewById(R.id.tool_bar)

    /**
     * The toolbar's navigation button is its ImageButton child; the first one found is clicked.
     */
    private fun Toolbar.clickBack() {
        (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    /**
     * A main-frame GET with a gesture and no redirect, so that only the URL differs from one call
     * to the next.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun openShowsThePageUnderItsTitle() {
        WebBrowserActivity.open("file:///android_asset/faq.html", "Help")
        // open starts the activity through the application, so the test takes the intent it sent
        // and builds the activity from it.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(WebBrowserActivity::class.java, started).setup().get()
        assertEquals("Help", activity.toolbar().title)
        assertEquals("file:///android_asset/faq.html", shadowOf(activity.webView()).lastLoadedUrl)
    }

    @Test
    fun backGoesThroughThePageHistoryThenCloses() {
        val activity = launch("https://site.example/a", "Help")
        val webView = activity.webView()
        // What the page did: the first page loaded, then a link in it was followed.
        shadowOf(webView).pushEntryToHistory("https://site.example/a")
        shadowOf(webView).pushEntryToHistory("https://site.example/b")
        activity.toolbar().clickBack()
        // With two history entries the first back returns to the earlier page; with one left the
        // second back finishes the activity.
        assertEquals("https://site.example/a", webView.url)
        assertFalse(activity.isFinishing)
        activity.toolbar().clickBack()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeClosesTheBrowser() {
        val activity = launch("https://site.example/a", "Help")
        activity.toolbar().menu.performIdentifierAction(R.id.menu_close, 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAnAddressTheBrowserClosesAtOnce() {
        // With a null address the activity finishes during setup.
        assertTrue(launch(null).isFinishing)
    }

    @Test
    fun thePageTitleShowsOnlyWhenNoTitleWasGiven() {
        val untitled = launch("https://site.example/a")
        // A title from the page replaces the toolbar title only when no EXTRA_TITLE was given, as
        // the titled case below keeps Help.
        shadowOf(untitled.webView()).webChromeClient.onReceivedTitle(untitled.webView(), "Page")
        assertEquals("Page", untitled.toolbar().title)
        val titled = launch("https://site.example/a", "Help")
        shadowOf(titled.webView()).webChromeClient.onReceivedTitle(titled.webView(), "Page")
        assertEquals("Help", titled.toolbar().title)
    }

    @Test
    fun onlyWebLinksLoadInThePage() {
        val webView = launch("https://site.example/a").webView()
        val client = shadowOf(webView).webViewClient
        // False means the WebView loads the https link itself; true means the page does not load
        // the link.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://site.example/b")))
        // No activity of this app handles market: links, so nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("market://details?id=x")))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
