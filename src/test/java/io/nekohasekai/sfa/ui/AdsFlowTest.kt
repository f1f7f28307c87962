/*
 * Plays the ad path of a new user: a list server serving only ad unit ids, a SIM in the US,
 * StartupActivity run until it asks for MainActivity, and MainActivity opened from that intent.
 * AdLoader.handOut decides for each unit id whether an ad is ready. One test hands out both ads
 * and checks the banner and the full-screen ad; the other hands out none and checks that nothing
 * shows and no further screen starts. Each test gets a new list file and server, closed in
 * tearDown.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.utils.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ListServer
import java.net.URI
import java.nio.file.Files
import java.time.Duration

/** The ads as a new user meets them: launch screen, start ad, main screen with its banner. */
@RunWith(RobolectricTestRunner::class)
class AdsFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A temporary list file, written in init and deleted in tearDown.
     */
    private val list = Files.createTempFile("servers", ".json")
    private val server: ListServer
    private val looper = shadowOf(Looper.getMainLooper())

    init {
        // Unit ids of their own, as the ad cache outlives a test.
        Files.writeString(list, """{"servers":[],"ads_start":["flow-start"],"ads_banner":["flow-banner"],"ads_connect":[]}""")
        // The port comes from the app's own list URL, so the app reaches this server; no
        // configuration folder is given, as the list names no servers.
        server = ListServer(URI(app.getString(R.string.server_list_url)).port, list, null)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso("us")
    }

    @After
    fun tearDown() {
        server.close()
        Files.deleteIfExists(list)
    }

    /** Runs the launch screen until it opens the main screen, and opens that. */
    private fun launchToMain(): Activity {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        var next: Intent? = null
        // A real-time deadline of 10 s; each pass sleeps 10 ms so background work can run, then
        // moves the main looper on 100 ms.
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(100))
            next = shadowOf(startup).nextStartedActivity
        }
        // Throws if the launch screen started nothing in time, and fails if it started anything
        // other than MainActivity.
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun handedAdsShowTheBannerAndTheFullScreenAdAfterTheLaunchScreen() {
        AdLoader.handOut("flow-start", NativeAd("Start headline", "Body", "Install", null))
        AdLoader.handOut("flow-banner", NativeAd("Banner headline", "Body", "Install", null))
        val main = launchToMain()
        // Runs what the main screen posted, so the banner is filled in and the full-screen ad is
        // requested before the checks.
        looper.idle()

        val banner = main.findViewById<ViewGroup>(R.id.layout_ad_container)
        assertEquals("Banner headline", banner.findViewById<TextView>(R.id.ad_headline).text.toString())

        // The intent MainActivity started is replayed into a built FullAdActivity to check which
        // ad it shows.
        val full = shadowOf(main).nextStartedActivity
        val ad = Robolectric.buildActivity(FullAdActivity::class.java, full).setup().get()
        assertEquals("Start headline", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
    }

    @Test
    fun withoutAdsNothingShowsAndNothingFails() {
        val main = launchToMain()
        looper.idle()
        // The list was loaded, so the start ad's unit id is known; with nothing handed out, no ad
        // shows anyway.
        assertEquals("flow-start", DataCenter.getInstance().localServerData!!.startAD[0].key)
        assertEquals(0, main.findViewById<ViewGroup>(R.id.layout_ad_container).childCount)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
