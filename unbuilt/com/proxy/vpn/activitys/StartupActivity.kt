/*
 * Runs the launch sequence: it checks the region first, then clears a cached server file when the
 * app version changes, starts the VPN connector, loads the remote config, and plays a timed text
 * animation before it opens MainActivity. If the region check blocks the device, onCreate stops
 * early and onWindowFocusChanged shows a dialog that cannot be cancelled; closing it ends the
 * activity. AdLoader is registered to preload ads once the config has loaded.
 */
package com.proxy.vpn.activitys

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.support.v7.app.AlertDialog
import android.telephony.TelephonyManager
import android.util.Log

import com.proxy.vpn.b.AdCache
import com.proxy.vpn.b.DataCenter
import com.proxy.vpn.d.StorageHelper
import com.proxy.vpn.d.VpnHelper
import com.proxy.vpn.e.VpnConnector

import free.vpn.proxy.unblock.svd.R

import kotlinx.android.synthetic.main.activity_startup.*

import java.io.File
import java.util.Locale

class StartupActivity : BaseActivity() {
    private var finished = false
    /**
     * Found once in onCreate and then read when window focus changes.
     */
    private var regionBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)
        regionBlocked = isRegionBlocked()
        if (regionBlocked) {
            return
        }

        // On the first run the version is only recorded; on a later version change the cached
        // serversource.data file is deleted first.
        val lastVersion = VpnHelper.getSavedVersion()
        if (lastVersion == null) {
            VpnHelper.saveVersion(appVersion)
        } else if (lastVersion != appVersion) {
            StorageHelper.removeFile("serversource.data")
            VpnHelper.saveVersion(appVersion)
        }

        VpnConnector.start()

        DataCenter.getInstance().loadConfig()
        DataCenter.getInstance().onConfigLoaded(AdLoader)
        startAnimation()
    }


    private fun startAnimation() {
        // The messages appear at 0 ms, 1800 ms and 3600 ms, and MainActivity opens at 4600 ms.
        tv_animation.post {
            tv_animation.animateText("Checking network setting")
            tv_animation.postDelayed({
                tv_animation.animateText("Detecting server signal")
                tv_animation.postDelayed({
                    tv_animation.animateText("Detecting server speed")

                    tv_animation.postDelayed({
                        //to main page
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }, 1000)
                }, 1800)
            }, 1800)

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // finish() sets this flag, so a focus change that comes after finishing shows no dialog.
        if (finished) {
            return
        }
        //监测CN国家
        if (hasFocus && regionBlocked)
            AlertDialog.Builder(this).setTitle("通知")
                .setMessage("很抱歉，由于此地区政策原因，将不在此地区提供使用！请谅解！")
                .setCancelable(false)
                .setPositiveButton("关闭") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.create().show()
    }

    private fun isRegionBlocked() : Boolean {
        try {
            // A file named unlock in the external cache dir skips the region check. An exception
            // here, such as a null cache dir hitting !!, is only logged, and the country check
            // still runs.
            val root = applicationContext.externalCacheDir!!.absolutePath
            if (File(root + File.separator + "unlock").exists()) {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val country = getCountryCode(this)
        if (country != null) {
            // SIM codes are often lowercase, so "cn" becomes "CN" before the comparison.
            val regionCode = country.toUpperCase()
            return regionCode == "CN" || regionCode == "TW" || regionCode == "HK" || regionCode == "MO"
        }
        return true
    }

    /**
     * The SIM country is used if it is not blank; otherwise the country of the first system locale
     * (on N and later) or of the default locale is used.
     */
    private fun getCountryCode(context: Context): String? {
        val tm = context.getSystemService(TELEPHONY_SERVICE)
        if (tm is TelephonyManager) {
            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.trim().isNotEmpty()) {
                return simCountry
            }
        }
        var locale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = Resources.getSystem().configuration.locales
            locale = if (localeList != null && localeList.size() > 0) localeList[0] else LocaleList.getDefault()[0]
        } else {
            locale = Locale.getDefault()
        }
        Log.e("StartupActivity", "language: ${locale.language}  country: ${locale.country}")
        return locale.country
    }

    override fun finish() {
        finished = true
        super.finish()
    }

    /**
     * Returns versionName, or "" when it is null, so the saved version can always be compared.
     */
    private val appVersion : String
        get() {
            val pi = packageManager.getPackageInfo(packageName, 0)
            return pi.versionName ?: ""
        }

    /**
     * Uses the null-safe chain, so a missing config or ad section passes null to AdCache.loadAds.
     */
    object AdLoader : Runnable {

        override fun run() {
            val config = DataCenter.getInstance().appConfig

            //interstitials
            val interAds = config?.ads?.interstitial?.start
            AdCache.loadAds(interAds)

            //banner
            val bannerAds = config?.ads?.banner?.main
            AdCache.loadAds(bannerAds)
        }

    }
}
