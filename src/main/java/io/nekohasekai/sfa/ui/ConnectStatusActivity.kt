/*
 * Shows a connection-status screen with a tick mark and a banner ad slot, and closes on toolbar
 * navigation. onCreate fills the banner from the connect ad list when ADCenter reports it loaded,
 * and otherwise requests a load. In that case the banner can be filled later by onEvent, which
 * receives EVENT_AD only between onStart and onStop.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.ads.ADCenter
import com.android.ads.AdData
import com.android.support.activity.SystemUIActivity
import com.android.support.eventbus.EventBus

import io.nekohasekai.sfa.databinding.ActivityConnectStatusBinding
import io.nekohasekai.sfa.utils.DataCenter

class ConnectStatusActivity : SystemUIActivity(), EventBus.OnEventListener {

    companion object {
        /**
         * Launches the screen with a plain explicit intent; no extras are passed.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    ConnectStatusActivity::class.java
                )
            )
        }
    }

    private lateinit var binding: ActivityConnectStatusBinding

    private fun onNavigationClick(view: View) {
        showFullAD()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // Posting defers the check to a later main-thread pass, after setContentView has attached
        // the view hierarchy.
        binding.tickViewAccent.post(::markTickChecked)

        // The list is null when DataCenter holds no local server data; it is handed to ADCenter
        // unchanged in both branches.
        val connectAD = DataCenter.getInstance().localServerData?.connectAD
        if (ADCenter.isLoaded(connectAD)) {
            ADCenter.fillBanner(binding.layoutAdContainer, connectAD)
        } else {
            ADCenter.loadAd(connectAD)
        }
    }

    private fun markTickChecked() {
        binding.tickViewAccent.setChecked(true)
    }

    override fun onEvent(event: Int, data: Any?) {
        // Only EVENT_AD carrying an AdData payload fills the banner; other codes and payloads are
        // ignored.
        if (event != ADCenter.EVENT_AD) {
            return
        }
        if (data == null) return

        // A failure while filling the banner is printed and swallowed, so an unexpected payload
        // does not end the activity.
        try {
            if (data is AdData) {
                ADCenter.fillBanner(binding.layoutAdContainer, listOf(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so an ad that loads while the screen is stopped is
        // not delivered here.
        EventBus.getDefault().register(this, ADCenter.EVENT_AD)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this, ADCenter.EVENT_AD)
        super.onStop()
    }

    private fun showFullAD() {
    }
}
