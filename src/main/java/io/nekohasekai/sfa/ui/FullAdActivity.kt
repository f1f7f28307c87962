/*
 * Shows a full-screen interstitial for a list of loaded ads and keeps the user on it until a
 * countdown ends. start checks that the list is non-empty and loaded before launching, and passes
 * it as an ArrayList extra. onCreate repeats the check on the received list and finishes at once
 * if it fails. A self-reposting main-thread Runnable updates the skip label each second and
 * finally sets isCanFinish, which onSkipClick reads.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View

import com.android.ads.ADCenter
import com.android.ads.AdData
import com.android.support.activity.SystemUIActivity

import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.databinding.ActivityFullAdBinding

class FullAdActivity : SystemUIActivity() {

    companion object {

        private const val EXTRA_AD_DATA = "ad_data"

        /**
         * Returns whether the activity was launched; a null, empty or unloaded list returns false
         * and starts nothing.
         */
        fun start(activity: Activity, ads: List<AdData>?): Boolean {
            if (ads == null || ads.isEmpty() || !ADCenter.isLoaded(ads)) {
                return false
            }

            val intent = Intent(activity, FullAdActivity::class.java)
            intent.putExtra(EXTRA_AD_DATA, ArrayList<AdData>(ads))
            activity.startActivity(intent)
            return true
        }

    }

    private lateinit var binding: ActivityFullAdBinding
    private var ads: List<AdData>? = null
    /**
     * Seconds left in the countdown. The Runnable stops reposting once this reaches -1.
     */
    private var second = 5
    /**
     * Set only by the countdown's final tick; gates onSkipClick.
     */
    private var isCanFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullAdBinding.inflate(layoutInflater)

        setContentView(binding.root)
        ads = intent.getParcelableArrayListExtra<AdData>(EXTRA_AD_DATA)
        if (ads == null || ads!!.isEmpty() || !ADCenter.isLoaded(ads)) {
            finish()
            return
        }

        ADCenter.fillInterstitial(binding.layoutAdContainer, ads)
        binding.tvTiming.setOnClickListener(::onSkipClick)
        val handler = Handler(Looper.getMainLooper())
        binding.tvTiming.text =
            applicationContext.resources.getString(R.string.skip_ads_after, second)

        // Count down once per second; skipping is allowed after the countdown ends
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (second == -1) {
                    binding.tvTiming.setText(R.string.skip_ads)
                    isCanFinish = true

                } else {
                    binding.tvTiming.text =
                        applicationContext.resources.getString(R.string.skip_ads_after, second)
                    second--
                    handler.postDelayed(this, 1000)
                }
            }
        }, 1000)
    }

    private fun onSkipClick(v: View?) {
        // Taps during the countdown do nothing.
        if (isCanFinish) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed in every state, so it never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isFitsSystemWindows(): Boolean {
        return true
    }
}
