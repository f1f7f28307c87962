/*
 * Displays the result of a connect or disconnect: the server's country, the connection duration
 * and the down and up traffic, all read once in onCreate from VpnHelper and TrafficMonitor. The
 * boolean "connected" extra, set by the launcher's start, decides which banner and interstitial ad
 * lists from the app config are used throughout. While the screen is started it listens on the
 * event bus for ad data to refresh the banner container. Leaving through the toolbar or back first
 * tries to show the matching interstitial.
 */
package com.proxy.vpn.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.support.activity.ActivityStack
import com.android.support.eventbus.EventBus
import com.proxy.vpn.data.AdCache
import com.proxy.vpn.data.DataCenter
import com.proxy.vpn.util.AdBannerLoader
import com.proxy.vpn.util.VpnHelper
import com.proxy.vpn.traffic.TrafficMonitor
import com.proxy.vpn.model.AdData

import kotlinx.android.synthetic.main.activity_connect_status.*

import free.vpn.proxy.unblock.svd.R

/**
 * Shows the connection status (server, duration, traffic) after connecting or disconnecting.
 */
class ConnectStatusActivity : BaseActivity(), EventBus.OnEventListener {

    /**
     * Copied from the intent in onCreate and read again by showInterstitialAd, so both ad choices
     * stay on the same connect or disconnect side.
     */
    private var connected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_status)

        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showInterstitialAd()
                finish()
            }
        })

        val appConfig = DataCenter.getInstance().appConfig
        connected = intent.getBooleanExtra("connected", false)
        if (connected) {
            // When loadBanner returns false for this place, the banner is handed to AdCache to be
            // cached instead; the same check-then-cache pattern prefetches the interstitial that
            // showInterstitialAd will need later.
            if (!AdBannerLoader.loadBanner(layout_ad_container, appConfig.ads?.banner?.connect)) {
                AdCache.cacheBanner(appConfig.ads?.banner?.connect)
            }
            if (!AdCache.hasAds(appConfig.ads?.interstitial?.connect)) {
                AdCache.cacheInterstitial(appConfig.ads?.interstitial?.connect)
            }
        } else {
            if (!AdBannerLoader.loadBanner(layout_ad_container, appConfig.ads?.banner?.disconnect)) {
                AdCache.cacheBanner(appConfig.ads?.banner?.disconnect)
            }
            if (!AdCache.hasAds(appConfig.ads?.interstitial?.disconnect)) {
                AdCache.cacheInterstitial(appConfig.ads?.interstitial?.disconnect)
            }
        }

        // A null server leaves tv_server with whatever text the layout gives it.
        val serverNode = VpnHelper.getServer(this)
        if (serverNode != null) {
            tv_server.text = serverNode.country_name
        }

        tv_duration.text = VpnHelper.getConnectDuration()
        tv_down_data.text = TrafficMonitor.getDownData()
        tv_up_data.text = TrafficMonitor.getUpData()
    }

    override fun onStart() {
        super.onStart()
        // Registration follows onStart and onStop, so events sent while the screen is stopped are
        // not received; unregister must pass the same id.
        EventBus.getDefault().register(this, 69)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this, 69)
        super.onStop()
    }

    override fun onEvent(id: Int, data: Any?) {
        if (id == 69) {
            if (data == null) {
                return
            }
            try {
                if (data is AdData) {
                    val adData = data
                    if (adData.isBanner) {
                        // Only banners for the connect/disconnect places are shown here
                        if (adData.place.equals("disconnect") || adData.place.equals("connect")) {
                            AdBannerLoader.refreshBanner(layout_ad_container, adData)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showInterstitialAd() {
        val appConfig = DataCenter.getInstance().appConfig
        if (connected) {
            FullAdActivity.show(this, appConfig.ads?.interstitial?.connect)
        } else {
            FullAdActivity.show(this, appConfig.ads?.interstitial?.disconnect)
        }
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit)
    }

    override fun onBackPressed() {
        showInterstitialAd()
        super.onBackPressed()
    }

    companion object ConnectStatusLauncher {
        fun start(connected: Boolean) {
            // Does nothing when ActivityStack has no current activity, so no screen opens.
            val activity = ActivityStack.getInstance().currentActivity
            if (activity != null) {
                val intent = Intent(activity, ConnectStatusActivity::class.java)
                intent.putExtra("connected", connected)
                activity.startActivity(intent)
            }
        }
    }
}
