/*
 * Checks how ADCenter loads native ads for a list of AdData entries, caches them, posts EVENT_AD
 * and fills a banner, under Robolectric. Each test gives AdLoader an ad for some unit ids with
 * handOut, calls loadAd or preloadAd, then idles the main looper so the load results and events
 * run before its asserts. The listener is registered before each test and unregistered after it,
 * and it adds each event's data to events, so an empty events means no EVENT_AD was posted.
 */
package com.android.ads

import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import android.widget.TextView
import com.android.support.eventbus.EventBus
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Each test uses its own unit ids: ADCenter's cache and the stand-in's handed ads outlive a test.
@RunWith(RobolectricTestRunner::class)
class ADCenterTest {

    private val events = mutableListOf<Any?>()
    private val listener = EventBus.OnEventListener { _, data -> events.add(data) }

    @Before
    fun register() {
        EventBus.getDefault().register(listener, ADCenter.EVENT_AD)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(listener, ADCenter.EVENT_AD)
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun handedAdLoadsPostsEventAndFillsBannerOnce() {
        val list = listOf(AdData(key = "unit-banner"))
        AdLoader.handOut("unit-banner", NativeAd("Fast and free", "Body", "Install", null))

        ADCenter.loadAd(list)
        // The load completes only when the main looper runs, so the list is not yet loaded right
        // after loadAd.
        assertFalse(ADCenter.isLoaded(list))
        idle()
        assertTrue(ADCenter.isLoaded(list))
        // One event was posted, and its data is the entry that loaded, not the list.
        assertEquals(list, events)

        val container = FrameLayout(RuntimeEnvironment.getApplication())
        ADCenter.fillBanner(container, list)
        assertEquals("Fast and free", container.findViewById<TextView>(R.id.ad_headline).text.toString())
        // Filling the banner uses up the cached ad, so the list no longer counts as loaded.
        assertFalse(ADCenter.isLoaded(list))
    }

    @Test
    fun nothingHandedFallsThroughQuietly() {
        // No ad is handed out for either id, so every entry fails to load.
        val list = listOf(AdData(key = "unit-none-1"), AdData(key = "unit-none-2"))

        ADCenter.loadAd(list)
        idle()

        assertFalse(ADCenter.isLoaded(list))
        assertTrue(events.isEmpty())
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        ADCenter.fillBanner(container, list)
        // With nothing cached, fillBanner adds no view to the container.
        assertEquals(0, container.childCount)
    }

    @Test
    fun chainSkipsDisabledEntryAndMovesOnAfterNoFill() {
        val empty = AdData(key = "unit-chain-empty")
        val disabled = AdData(key = "unit-chain-off", enable = false)
        val last = AdData(key = "unit-chain-last")
        AdLoader.handOut("unit-chain-off", NativeAd("Off", null, null, null))
        AdLoader.handOut("unit-chain-last", NativeAd("Last", null, null, null))

        // The first entry gets no ad, the second is disabled even though an ad is handed out for
        // it, and the third loads.
        ADCenter.loadAd(listOf(empty, disabled, last))
        idle()

        // False here shows the disabled entry's ad was never loaded, though one was available.
        assertFalse(ADCenter.isLoaded(listOf(empty, disabled)))
        assertTrue(ADCenter.isLoaded(listOf(last)))
        assertEquals(listOf(last), events)
    }

    @Test
    fun preloadCachesWithoutEvent() {
        val list = listOf(AdData(key = "unit-preload"))
        AdLoader.handOut("unit-preload", NativeAd("Preloaded", null, null, null))

        // Unlike loadAd, preloadAd fills the cache but posts no EVENT_AD.
        ADCenter.preloadAd(list)
        idle()

        assertTrue(ADCenter.isLoaded(list))
        assertTrue(events.isEmpty())
    }
}
