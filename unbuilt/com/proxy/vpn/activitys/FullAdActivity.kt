/*
 * Shows a full-screen ad from the AdData list passed by the launcher's show, and keeps the user on
 * it until a countdown ends. onCreate binds the ads and starts a once-per-second countdown on the
 * main thread; tapping the timing text closes the screen only after the countdown finishes, and
 * the back key is ignored.
 */
package com.proxy.vpn.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View

import com.proxy.vpn.data.AdCache
import com.proxy.vpn.util.AdBannerLoader
import com.proxy.vpn.model.AdData

import kotlinx.android.synthetic.main.activity_full_ad.*

import free.vpn.proxy.unblock.svd.R

/**
 * Full Ads Activity
 */
class FullAdActivity : BaseActivity() {

    private var adList: List<AdData>? = null

    private var countdown: Int = 3

    private var adSkippable: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_ad)

        // If the extra is missing or AdCache reports no ads for it, the activity finishes at once
        // without showing anything.
        adList = intent.getParcelableArrayListExtra("ad_data")
        if (adList != null && AdCache.hasAds(adList)) {
            AdBannerLoader.bindBanner(layout_ad_container, adList!!)

            tv_timing.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (adSkippable) {
                        finish()
                    }
                }
            })

            val handler = Handler(Looper.getMainLooper())
            tv_timing.text = applicationContext.resources.getString(R.string.skip_ads_after, countdown)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Starting from 3, the first tick shows 3 again and drops to 2, then 2, 1 and
                    // 0 follow, and the fifth tick, about five seconds in, sees -1 and enables
                    // skipping.
                    if (countdown == -1) {
                        tv_timing.setText(R.string.skip_ads)
                        adSkippable = true
                    } else {
                        tv_timing.text = applicationContext.resources.getString(R.string.skip_ads_after, countdown)
                        countdown--
                        handler.postDelayed(this, 1000)
                    }
                }
            }, 1000)
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back, so back cannot dismiss the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object FullAdLauncher {
        fun show(activity: Activity, adList: List<AdData>?): Boolean {
            // Returns false and starts nothing when the list is null, empty or not cached; the
            // list is copied into an ArrayList for the intent extra.
            if (adList != null && !adList.isEmpty() && AdCache.hasAds(adList)) {
                val intent = Intent(activity, FullAdActivity::class.java)
                intent.putExtra("ad_data", ArrayList(adList))
                activity.startActivity(intent)
                return true
            }
            return false
        }
    }
}
