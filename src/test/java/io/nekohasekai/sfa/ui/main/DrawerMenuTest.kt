/*
 * Checks each entry in MainActivity's navigation drawer by the intent it starts, plus the version
 * text in the drawer header. navView lazily sets up one MainActivity on first use, and JUnit gives
 * every test a fresh instance. select() fires a menu item by id as if tapped. It then pops the
 * next started intent from the application's shadow, which also records intents started by the
 * activity.
 */
package io.nekohasekai.sfa.ui.main

import android.content.Intent
import android.widget.TextView
import com.android.support.browser.WebBrowserActivity
import com.google.android.material.navigation.NavigationView
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {

    private val app = RuntimeEnvironment.getApplication()

    private val navView: NavigationView by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById(R.id.nav_view)
    }

    /** Picks a drawer item and gives back the activity that it started. */
    private fun select(itemId: Int): Intent {
        // Flags 0 runs the item's normal action, which goes through the NavigationView's item
        // listener.
        navView.menu.performIdentifierAction(itemId, 0)
        // Popping the intent clears it, so each select() call sees only the intent started by its
        // own item.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun shareOpensAChooserWithItsText() {
        // The SEND intent arrives wrapped in a chooser, so the chooser is checked first and the
        // inner intent after.
        val chooser = select(R.id.nav_share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(app.getString(R.string.share_this_app), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun helpTermsAndPrivacyOpenTheBrowserWithTheirTitleAndAddress() {
        // Maps each item id to a pair of expected browser title and address.
        val pages = mapOf(
            R.id.nav_help to ("Help" to "file:///android_asset/faq.html"),
            R.id.nav_terms_service to ("Terms of service" to "file:///android_asset/ts.html"),
            R.id.nav_privacy_policy to ("Privacy policy" to "https://site.example/privacy-policy.html"),
        )
        // All three items run against the same activity; each select() pops only the intent its
        // own item started.
        for ((item, page) in pages) {
            val browser = select(item)
            assertEquals(WebBrowserActivity::class.java.name, browser.component?.className)
            assertEquals(page.first, browser.getStringExtra(WebBrowserActivity.EXTRA_TITLE))
            assertEquals(page.second, browser.getStringExtra(WebBrowserActivity.EXTRA_URL))
        }
    }

    @Test
    fun feedbackWritesAMailNamingTheAppAndVersion() {
        val mail = select(R.id.nav_feedback)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.dataString)
        // The subject is the app name, a space, then the version string.
        assertEquals(app.getString(R.string.app_name) + " 6.0.8", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun rateOpensTheAppsStorePage() {
        val store = select(R.id.nav_rate)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Uses the market scheme with this app's own package name.
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }

    @Test
    fun theHeaderReadsTheVersion() {
        // Index 0 is the drawer's first header view.
        assertEquals("version: 6.0.8", navView.getHeaderView(0).findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
