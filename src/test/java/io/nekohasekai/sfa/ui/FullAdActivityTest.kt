/*
 * Preloads one handed-out start ad, starts FullAdActivity from a plain host activity and drives
 * its countdown on the paused main looper. The test checks that back is consumed and a tap on the
 * label is ignored while counting, that the label counts down from 5, and that a tap finishes the
 * screen only once the label reads skip_ads.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.widget.TextView
import com.android.ads.ADCenter
import com.android.ads.AdData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import io.nekohasekai.sfa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FullAdActivityTest {

    @Test
    fun countsDownConsumesBackAndSkipsAfterCountdown() {
        val ads = listOf(AdData(key = "unit-start-full"))
        AdLoader.handOut("unit-start-full", NativeAd("Start ad", "Body", "Open", null))
        // The looper is idled after preloading so the loaded ad is in place before start, which
        // the test expects to return true.
        ADCenter.preloadAd(ads)
        shadowOf(getMainLooper()).idle()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(FullAdActivity.start(host, ads))
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FullAdActivity::class.java, intent).setup().get()
        val timing = activity.findViewById<TextView>(R.id.tv_timing)
        assertEquals("Start ad", activity.findViewById<TextView>(com.android.ads.R.id.ad_headline).text.toString())
        // Right after setup the label shows 5 seconds left.
        assertEquals(activity.getString(R.string.skip_ads_after, 5), timing.text.toString())

        // A full back press, down then up; the screen must stay open.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        timing.performClick()
        assertFalse(activity.isFinishing)

        // Each tick re-posts itself a second after it ran, so the countdown is given some slack.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500))
        // After 2.5 s of looper time the label reads 4, one second less than at the start.
        assertEquals(activity.getString(R.string.skip_ads_after, 4), timing.text.toString())
        timing.performClick()
        assertFalse(activity.isFinishing)

        // Six more seconds take the count past zero, so the label changes to skip_ads and a tap
        // now finishes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(activity.getString(R.string.skip_ads), timing.text.toString())
        timing.performClick()
        assertTrue(activity.isFinishing)
    }
}
