/*
 * Requests Google native ads for a list of AdData slots, keeps each ad returned in a per-key
 * stack, and later pops one to inflate into a layout inside a container. loadAd and preloadAd both
 * start at the head of the list: disabled entries are skipped, and a failed request moves on to
 * the next entry, so one call stops at the first slot that fills or at the end of the list.
 * Loading and filling share only mNativeADCache, keyed by AdData.key. fill never requests
 * anything, so a load must finish first. A non-preload success posts EVENT_AD with the filled
 * AdData, so a listener can then call fill.
 */
package com.android.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.support.SupportApplication
import com.android.support.eventbus.EventBus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.Stack

@Suppress("DEPRECATION")
object ADCenter {

    /**
     * Event id passed to EventBus.post when a load started by loadAd returns an ad; the payload is
     * the AdData that filled.
     */
    const val EVENT_AD = 69

    /**
     * Ad unit key to a LIFO stack of loaded ads; stacks are created on first use and never
     * removed, so the newest ad for a key is shown first.
     */
    private val mNativeADCache = mutableMapOf<String, Stack<NativeAd>>()

    ///////////////////////////////////////////////////////////////////////////
    // 缓存相关
    ///////////////////////////////////////////////////////////////////////////

    @Synchronized
    private fun cacheNativeAD(data: AdData, ad: NativeAd) {
        // Lazily creates the stack, so two ads loaded for the same key pile up rather than replace
        // each other.
        var stack = mNativeADCache[data.key]
        if (stack == null) {
            stack = Stack()
            mNativeADCache[data.key] = stack
        }
        stack.push(ad)
    }

    /**
     * Synchronized like cacheNativeAD, so a pop cannot interleave with a push from a load
     * callback.
     */
    @Synchronized
    private fun getCacheNativeAD(data: AdData): NativeAd? {
        // Also creates an empty stack for an unseen key, which later makes isLoaded see a present
        // but empty entry.
        var stack = mNativeADCache[data.key]
        if (stack == null) {
            stack = Stack()
            mNativeADCache[data.key] = stack
        }
        try {
            // Pops the newest ad: after ads A then B are cached, the first fill shows B and the
            // next shows A.
            if (stack.isNotEmpty()) {
                return stack.pop()
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Returns 0 both for a key never seen and for one whose stack was emptied.
     */
    private fun getCacheSize(data: AdData): Int {
        return mNativeADCache[data.key]?.size ?: 0
    }

    /**
     * Binds each asset view by id before calling setNativeAd, so the SDK knows which views to
     * track.
     */
    @Suppress("DEPRECATION")
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
            // and collapses its space.
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }

    /**
     * Inflates with the application context and no parent; returns null if the layout has no
     * native_ad_view or inflation throws, which makes fill report false.
     */
    private fun createView(ad: NativeAd, layoutId: Int): View? {
        try {
            val v = LayoutInflater.from(SupportApplication.getApplication()).inflate(layoutId, null)
            val adView = v.findViewById<NativeAdView>(R.id.native_ad_view) ?: return null
            populateUnifiedNativeAdView(ad, adView)
            return v
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广告加载相关
    ///////////////////////////////////////////////////////////////////////////

    internal fun getADDescription(data: AdData?): String {
        return data?.description ?: ""
    }

    fun loadAd(list: List<AdData>?) {
        // Starts at index 0 and posts EVENT_AD on success.
        loadAd(list, 0, 1, false)
    }

    fun preloadAd(list: List<AdData>?) {
        // Same walk as loadAd, but the ad is only cached and no event is posted.
        loadAd(list, 0, 1, true)
    }

    /**
     * True only when the key has a stack that is not empty.
     */
    private fun isLoaded(data: AdData?): Boolean {
        if (data != null && mNativeADCache[data.key] != null) {
            return mNativeADCache[data.key] != null && mNativeADCache[data.key]!!.isNotEmpty()
        }
        return false
    }

    /**
     * True as soon as any entry in the list has a cached ad; false for a null or empty list.
     */
    fun isLoaded(list: List<AdData>?): Boolean {
        if (list != null && list.isNotEmpty()) {
            for (data in list) {
                if (isLoaded(data)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * index must lie within the list. For [A disabled, B, C], A is skipped, B is requested, and
     * only if B fails is C requested; if C fails too, nothing more happens.
     */
    internal fun loadAd(list: List<AdData>?, index: Int, retry: Int, isCache: Boolean) {
        if (list == null || list.isEmpty()) {
            return
        }
        val item = list[index]
        val key = item.key

        if (!item.enable) {
            // A disabled last entry ends the walk without any request.
            if (index + 1 < list.size) {
                loadAd(list, index + 1, retry, isCache)
            }
            return
        }

        // Video assets start with sound on.
        val adOptions = NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(false).build()).build()
        val adLoader = AdLoader.Builder(SupportApplication.getApplication(), key).forNativeAd {
            try {
                // Exceptions from caching or posting are swallowed, so the callback never throws
                // back into the SDK.
                cacheNativeAD(item, it)
                if (!isCache) {
                    EventBus.post(EVENT_AD, item)
                }
            } catch (e: Exception) {
            }
        }.withAdListener(object : AdListener() {
            // Failure moves on to the next entry with the same flags; success does not continue
            // the walk.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // 加载失败时尝试列表中的下一个广告
                if (index + 1 < list.size) {
                    loadAd(list, index + 1, retry, isCache)
                }
            }

            override fun onAdLoaded() {
            }

        }).withNativeAdOptions(adOptions).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Maps the four known AdRequest error codes to fixed messages, each followed by the SDK's own
     * message; any other code uses the last branch.
     */
    internal fun getADMobErrorCodeMessage(data: LoadAdError): String {
        return when (val code = data.code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "code=$code 内部发生了一些事情; 例如，从广告服务器收到无效响应。\n${data.message}"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "code=$code 广告请求无效; 例如，广告单元ID不正确。\n${data.message}"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "code=$code 由于网络连接，广告请求未成功。\n${data.message}"
            AdRequest.ERROR_CODE_NO_FILL -> "code=$code 广告请求已成功，但由于缺少广告资源，因此未返回任何广告。\n${data.message}"
            else -> "code=$code 未知的请求错误！\n${data.message}"
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广告填充相关
    ///////////////////////////////////////////////////////////////////////////

    fun fillInterstitial(container: ViewGroup, list: List<AdData>?) {
        // Uses the full-screen layout; the Boolean from fill is dropped.
        fill(container, list, R.layout.google_ad_full_view)
    }

    fun fillBanner(container: ViewGroup, list: List<AdData>?) {
        // Uses the card layout; the Boolean from fill is dropped.
        fill(container, list, R.layout.google_ad_card_view)
    }

    /**
     * Tries entries in list order; the first that has a cached ad and inflates wins.
     */
    fun fill(container: ViewGroup, list: List<AdData>?, layoutId: Int): Boolean {
        if (list == null || list.isEmpty()) {
            return false
        }

        for (data in list) {
            if (fill(container, data, layoutId)) {
                return true
            }
        }
        return false
    }

    fun fill(container: ViewGroup, data: AdData?, layoutId: Int): Boolean {
        if (data == null) {
            return false
        }

        // The ad is popped before inflation, so a failed inflation still uses it up.
        val ad = getCacheNativeAD(data) ?: return false

        val view = createView(ad, layoutId) ?: return false

        // The container is cleared only once a view exists, so its old content stays when nothing
        // is cached.
        container.removeAllViews()
        container.addView(view)

        return true
    }
}
