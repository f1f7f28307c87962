/*
 * Drives the main VPN screen: a two-button radio group starts and stops the connection through
 * VpnConnector, and the server, protocol and app pickers return their choices through
 * onActivityResult. The activity registers as a VpnConnector listener in onCreate and removes
 * itself in onDestroy. onConnected, onDisconnected and onConnectError move the radio group back in
 * line with the real state via setCheckedSilently, so those updates do not re-enter
 * ConnectCheckedListener. The server field holds the current choice, and connectVpn refuses to
 * connect while it is null. EventBus events 666 and 69 arrive only between onStart and onStop, and
 * ad lists from the DataCenter config are preloaded around connect and disconnect.
 */
package com.proxy.vpn.activitys

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.NavigationView
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.android.support.Logger
import com.android.support.eventbus.EventBus
import com.android.support.utils.UIUtil
import com.bumptech.glide.Glide
import com.proxy.vpn.VPNApplication
import com.proxy.vpn.b.AdCache
import com.proxy.vpn.b.DataCenter
import com.proxy.vpn.d.AdBannerLoader
import com.proxy.vpn.d.VpnHelper
import com.proxy.vpn.e.ConnectionListener
import com.proxy.vpn.e.TrafficMonitor
import com.proxy.vpn.e.VpnConnector
import com.proxy.vpn.model.AdData
import com.proxy.vpn.model.Server

import kotlinx.android.synthetic.main.activity_main_old.*

import kotlin.concurrent.thread

import free.vpn.proxy.unblock.svd.R

/**
 * TrafficMonitor callbacks reach this activity only after addListener runs in onCreate (when
 * already connected) or in onConnected, and they stop once TrafficMonitor.stop is called.
 */
class MainActivity : BaseActivity(), View.OnClickListener, EventBus.OnEventListener, ConnectionListener, TrafficMonitor.TrafficListener {
    /**
     * Current server; null until updateServerInfo or onActivityResult sets it, and read again when
     * the delayed reconnect posted in onActivityResult fires.
     */
    private var server: Server? = null
    /**
     * Non-cancelable dialog shown while a connect is in flight; it is created at the end of
     * onCreate, so the safe calls do nothing if a callback arrives earlier.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * A single shared instance, so setCheckedSilently can reattach the same listener after a
     * programmatic check.
     */
    private val connectListener = ConnectCheckedListener()

    private inner class ConnectCheckedListener : RadioGroup.OnCheckedChangeListener {

        // Runs for user taps and for any check made while the listener is attached. Choosing off
        // asks for confirmation first; choosing on first checks for a required update and, when
        // the update dialog was shown, flips the group back to off without re-entering this
        // method.
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                R.id.btn_off -> {
                    AlertDialog.Builder(this@MainActivity)
                            .setMessage("Are you sure you want to disconnect?")
                            .setPositiveButton("Disconnect", DisconnectClickListener())
                            .setNegativeButton("Cancel", CancelClickListener(group))
                            .create()
                            .show()
                }
                R.id.btn_on -> {
                    if (!checkForUpdate()) {
                        connectVpn(group)
                    } else {
                        setCheckedSilently(group, R.id.btn_off, this)
                    }
                }
            }
        }

        // Confirming stops the tunnel, records the disconnected state for ConnectStatusActivity
        // and stops traffic updates; the group already shows off because the user's tap selected
        // it.
        inner class DisconnectClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                VpnConnector.disconnect(this@MainActivity)
                dialog.dismiss()
                ConnectStatusActivity.setConnected(false)

                TrafficMonitor.stop()
            }
        }

        // Cancelling keeps the connection, so btn_on is restored silently and the outer listener
        // is reattached after the check.
        inner class CancelClickListener(private val group: RadioGroup) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                setCheckedSilently(group, R.id.btn_on, this@ConnectCheckedListener)
                dialog.dismiss()
            }
        }
    }

    /**
     * Used by the update dialog; it dismisses the dialog before calling VPNApplication.rateApp.
     */
    private object UpdateClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            VPNApplication.rateApp()
        }
    }

    /**
     * This and the following dismiss-only listeners are singletons because they capture no
     * activity state.
     */
    private object IpCloseClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object NetworkCloseClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object RateLaterClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object TipsOkClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_old)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        // Adds the status bar height to the toolbar's existing top padding so its content sits
        // below the status bar.
        toolbar.setPadding(toolbar.getPaddingLeft(),
                toolbar.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom())
        setupNavigation()

        // The safe-call chain passes null to FullAdActivity.show when ads, interstitial or start
        // is absent from the config.
        FullAdActivity.show(this, DataCenter.getInstance().getConfig().ads?.interstitial?.start)

        VpnConnector.addListener(this)
        btn_change_server.setOnClickListener(this)
        btn_proxy_app.setOnClickListener(this)
        btn_protocol.setOnClickListener(this)
        btn_my_ip.setOnClickListener(this)
        btn_check_network.setOnClickListener(this)
        // The initial check runs before setOnCheckedChangeListener below, so restoring the saved
        // state does not open a dialog or start a connect; when already connected, traffic updates
        // are subscribed here too.
        rg_connect.check(if (VpnConnector.isConnected()) {
            TrafficMonitor.addListener(this)
            R.id.btn_on
        } else {
            R.id.btn_off
        })
        rg_connect.setOnCheckedChangeListener(connectListener)

        // In auto mode, null makes updateServerInfo fall back to DataCenter's last server;
        // otherwise the saved manual server is used, with the same fallback if loadServer returns
        // null.
        if (VpnHelper.isAuto()) {
            updateServerInfo(null)
        } else {
            updateServerInfo(VpnHelper.loadServer(this))
        }

        updateProtocolLabel(VpnHelper.getProtocol())

        // Header view 0 is the drawer header; versionName yields an empty string when the package
        // has no version name.
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.tv_version).text = "version: " + versionName
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCancelable(false)
    }

    /**
     * Connect ads are preloaded before the null check, so they load even when no server is chosen.
     * With no server, the on button is reverted silently; otherwise the loading dialog stays up
     * until onConnected, onDisconnected or onConnectError dismisses it.
     */
    private fun connectVpn(group: RadioGroup) {
        loadConnectAds()
        if (server == null) {
            Toast.makeText(applicationContext, "Please select a proxy server !", Toast.LENGTH_LONG).show()
            setCheckedSilently(group, R.id.btn_off, connectListener)
        } else {
            VpnConnector.connect(this, server!!, VpnHelper.getProtocol())
            loadingDialog?.show()
        }
    }

    /**
     * Returns true and shows an update dialog when the config version is newer than the installed
     * versionCode. Example: config.version 12 against versionCode 10 shows the dialog and returns
     * true, so the caller reverts the button to off. A forced update gets no CANCEL button and
     * cannot be cancelled with back.
     */
    private fun checkForUpdate(): Boolean {
        val config = DataCenter.getInstance().config
        if (config.version > versionCode) {
            val builder = AlertDialog.Builder(this)
                    .setTitle("Update")
                    .setMessage("SuperVPN service needs new client support. Please update it now!")
                    .setCancelable(!config.forced)
            if (!config.forced) {
                builder.setNegativeButton("CANCEL", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // The group was already reverted to off, so it stays off during this
                        // connect until onConnected sets it on silently.
                        connectVpn(rg_connect)
                    }
                })
            }
            builder.setPositiveButton("UPDATE", UpdateClickListener).create().show()
            return true
        }
        return false
    }

    /**
     * TrafficMonitor supplies already formatted rate strings; only the per-second suffix is added
     * here.
     */
    override fun updateTraffic(rx: String, tx: String) {
        tv_rx.setText(rx + "/s")
        tv_tx.setText(tx + "/s")
    }

    /**
     * Buttons are matched by identity against the synthetic view references.
     */
    override fun onClick(v: View) {
        if (v === btn_change_server) {
            // The picker receives the current auto flag and server so it can preselect them; its
            // answer comes back in onActivityResult under request 888.
            var intent = Intent(this, ServerListActivity::class.java)
            intent.putExtra("auto", VpnHelper.isAuto())
            if (server != null) {
                intent.putExtra("server", server as Parcelable)
            }
            startActivityForResult(intent, 888)
        } else if (v === btn_proxy_app) {
            startActivity(Intent(this, ProxyAppActivity::class.java))
        } else if (v === btn_protocol) {
            // The chosen protocol is read from VpnHelper when request 110 returns, not from the
            // result intent.
            startActivityForResult(Intent(this, VPNTypeChooseActivity::class.java), 110)
        } else if (v === btn_my_ip) {
            // The lookup runs on a worker thread and the dialog is built back on the UI thread; an
            // exception in either place is caught and dropped, so nothing is shown.
            thread {
                try {
                    // A null result ends the thread quietly and no dialog is found.
                    val node = DataCenter.fetchIpInfo(null) ?: return@thread
                    // Descends through the first child twice to a list of fields, then reads
                    // indexes 0, 2, 5 and 3 as ip, isp, country and city; an index out of range
                    // lands in the outer catch.
                    val fields = node.next[0].next[0].next
                    runOnUiThread(object : Runnable {
                        public override fun run() {
                            try {
                                AlertDialog.Builder(this@MainActivity)
                                        .setMessage("ip: " + fields[0].value + "\n" +
                                                "isp: " + fields[2].value + "\n" +
                                                "country: " + fields[5].value + "\n" +
                                                "city: " + fields[3].value)
                                        .setPositiveButton("close", IpCloseClickListener)
                                        .create().show()
                            } catch (e: Exception) {
                            }
                        }
                    })
                } catch (e: Exception) {
                }
            }
        } else if (v === btn_check_network) {
            // Shows the timeOut value stored on the current server when connected; no ping is
            // measured here.
            AlertDialog.Builder(this)
                    .setMessage(if (VpnConnector.isConnected()) "Network connected! \n ping " + server!!.timeOut + " ms" else "Please connect vpn")
                    .setPositiveButton("close", NetworkCloseClickListener)
                    .create().show()
        }
    }

    /**
     * Starts traffic updates, preloads disconnect ads, shows on without re-entering the listener
     * and records the connect in VpnHelper. The rate dialog appears only when getConnectCount
     * returns exactly 9 after recordConnect; any other count shows nothing.
     */
    override fun onConnected() {
        Logger.d("ESA", "连接成功")
        TrafficMonitor.addListener(this)
        loadDisconnectAds()
        setCheckedSilently(rg_connect, R.id.btn_on, connectListener)
        loadingDialog?.dismiss()

        ConnectStatusActivity.setConnected(true)
        VpnHelper.markConnected()
        VpnHelper.recordConnect()
        if (VpnHelper.getConnectCount() == 9) {
            val builder = AlertDialog.Builder(this)
                    .setTitle("Rate us")
            builder.setView(R.layout.dialog_rate)
            builder.setPositiveButton("Rate Now", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    VPNApplication.rateApp()
                }
            })
            builder.setNegativeButton("Later", RateLaterClickListener)
            builder.create().show()
        }
    }

    /**
     * Also dismisses the loading dialog, in case the disconnect ends a connect attempt. For
     * protocol 1, which updateProtocolLabel shows as IKEV2, an explicit disconnect is issued as
     * well.
     */
    override fun onDisconnected() {
        Logger.w("ESA", "连接断开")
        setCheckedSilently(rg_connect, R.id.btn_off, connectListener)
        TrafficMonitor.stop()

        if (VpnHelper.getProtocol() == 1) {
            VpnConnector.disconnect(this)
        }
        loadingDialog?.dismiss()
    }

    /**
     * Each error raises the fail count; every third failure shows the tips dialog and the others a
     * toast. Example: counts 1 and 2 toast, 3 shows tips, 4 and 5 toast, 6 shows tips again.
     */
    override fun onConnectError() {
        Logger.e("ESA", "连接错误")
        setCheckedSilently(rg_connect, R.id.btn_off, connectListener)

        VpnHelper.incrementFailCount()
        val failCount = VpnHelper.getFailCount()
        if (failCount > 0 && failCount % 3 == 0) {
            AlertDialog.Builder(this)
                    .setTitle("Tips")
                    .setMessage("Can not connect? please try the following:\n\n" +
                            "* Make sure your network is working.\n\n" +
                            "* Switch to another VPN location.\n\n" +
                            "* Try to use a different VPN protocol.\n\n" +
                            "If the error persists, please feedback to us in the setting, our support team will be happy to assist you")
                    .setPositiveButton("OK", TipsOkClickListener)
                    .create()
                    .show()
        } else {
            Toast.makeText(this, "Super VPN: Connect failed, please try again!", Toast.LENGTH_LONG).show()
        }

        TrafficMonitor.stop()
        if (VpnHelper.getProtocol() == 1) {
            VpnConnector.disconnect(this)
        }
        loadingDialog?.dismiss()
    }

    /**
     * Only logs the raw counters; the on-screen rates arrive through updateTraffic.
     */
    override fun onTrafficStats(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        Logger.i("ESA", "inBytes=" + inBytes + " outBytes=" + outBytes + " diffIn=" + diffIn + " diffOut=" + diffOut)
    }

    /**
     * Request 888 is the server list and 110 the protocol picker; any other code goes to
     * VpnConnector.handleActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 888) {// 服务器列表
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing auto extra counts as auto. In auto mode the server becomes
                // DataCenter's last server; otherwise the returned server is saved so onCreate can
                // reload it next time.
                val auto = data.getBooleanExtra("auto", true)
                VpnHelper.setAuto(auto)
                if (auto) {
                    server = DataCenter.getInstance().getLastServer()
                } else {
                    server = data.getParcelableExtra("server")
                    server?.let { VpnHelper.saveServer(this, it) }
                }
                // The field was already assigned above, so if the picker and DataCenter both give
                // null, server stays null and the views keep their old content.
                updateServerInfo(server)
            }
        } else if (requestCode == 110) {// 协议
            if (resultCode == Activity.RESULT_OK) {
                val protocol = VpnHelper.getProtocol()
                updateProtocolLabel(protocol)
                // When a server is set and the VPN is connected, a protocol change disconnects and
                // then reconnects with the new protocol 1000 ms later. The post runs on the main
                // thread and reads the server field when it fires.
                if (server != null && VpnConnector.isConnected()) {
                    VpnConnector.disconnect(this)
                    rg_connect.postDelayed(object : Runnable {
                        override fun run() {
                            VpnConnector.connect(this@MainActivity, server!!, protocol)
                        }
                    }, 1000)
                }
            }
        } else {
            VpnConnector.handleActivityResult(this, requestCode, resultCode)
        }
    }

    /**
     * Subscribes only to event types 666 and 69 while the activity is started; onStop unregisters
     * the same pair.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this, 666, 69)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this, 666, 69)
        super.onStop()
    }

    /**
     * Stops traffic updates and detaches from VpnConnector, the counterpart of addListener in
     * onCreate.
     */
    override fun onDestroy() {
        TrafficMonitor.stop()
        VpnConnector.removeListener(this)
        super.onDestroy()
    }

    /**
     * Type 666 with the Integer 0 refreshes the server from DataCenter, but only in auto mode;
     * other statuses are ignored. Type 69 carries an AdData, which is shown in the banner
     * container only when it is a banner for the place "main"; exceptions are printed and
     * swallowed.
     */
    override fun onEvent(eventType: Int, data: Any?) {
        if (eventType == 666 && data is Int) {
            val status = data
            if (status == 0) {
                if (VpnHelper.isAuto()) {
                    server = DataCenter.getInstance().getLastServer()
                    updateServerInfo(server)
                }
            }
        } else if (eventType == 69) {
            if (data == null) {
                return
            }
            try {
                if (data is AdData && data.isBanner && data.place == "main") {
                    AdBannerLoader.showBanner(layout_ad_container, data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Uses the given server, or else DataCenter's last server if one exists. The field and views
     * change only when something is found. The flag comes from an asset named by the country
     * field, so country "us" loads flags/us.png.
     */
    private fun updateServerInfo(server: Server?) {
        val found = server ?: if (DataCenter.getInstance().hasLastServer()) DataCenter.getInstance().getLastServer() else null
        if (found != null) {
            tv_name.text = found.country_name
            Glide.with(this)
                    .load("file:///android_asset/flags/" + found.country + ".png")
                    .into(iv_flag)
            this.server = found
        }
    }

    /**
     * Any protocol outside 0 to 3 leaves the label unchanged.
     */
    private fun updateProtocolLabel(protocol: Int) {
        when (protocol) {
            0 -> tv_protocol.text = this.getApplicationContext().getResources().getString(R.string.protocols, "Auto")
            1 -> tv_protocol.text = this.getApplicationContext().getResources().getString(R.string.protocols, "IKEV2")
            2 -> tv_protocol.text = this.getApplicationContext().getResources().getString(R.string.protocols, "TCP")
            3 -> tv_protocol.text = this.getApplicationContext().getResources().getString(R.string.protocols, "UDP")
        }
    }

    // Changes the checked button without notifying the listener
    private fun setCheckedSilently(group: RadioGroup, id: Int, listener: RadioGroup.OnCheckedChangeListener?) {
        // Returning early when the id is already checked skips a needless detach. The listener
        // passed is reattached afterwards, so callers must pass the one that should stay active.
        if (group.checkedRadioButtonId == id) {
            return
        }
        group.setOnCheckedChangeListener(null)
        group.check(id)
        group.setOnCheckedChangeListener(listener)
    }

    /**
     * Every item returns true, so each selection is consumed; ids not listed do nothing.
     */
    private fun setupNavigation() {
        nav_view.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_contact -> VPNApplication.openFeedback()
                    R.id.nav_feedback -> VPNApplication.openFeedback()
                    R.id.nav_help -> WebBrowserActivity.launcher.open("Help", "file:///android_asset/faq.html")
                    R.id.nav_privacy_policy -> WebBrowserActivity.launcher.open("Privacy policy", "file:///android_asset/pp.html")
                    R.id.nav_rate -> VPNApplication.rateApp()
                    // Shares a plain-text store link through the system chooser.
                    R.id.nav_share -> {
                        var share = Intent()
                        share.setAction(Intent.ACTION_SEND)
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=free.vpn.proxy.unblock.svd")
                        share.setType("text/plain")
                        startActivity(Intent.createChooser(share, getResources().getText(R.string.share_this_app)))
                    }
                    R.id.nav_terms_service -> WebBrowserActivity.launcher.open("Terms of service", "file:///android_asset/ts.html")
                }
                return true
            }
        })
    }

    /**
     * Read from PackageManager again on each access.
     */
    private val versionName: String
        get() {
            val name = packageManager.getPackageInfo(packageName, 0).versionName
            return name ?: ""
        }

    /**
     * longVersionCode exists from Android P on; older releases use the int versionCode, widened to
     * Long so checkForUpdate can compare it with the config version.
     */
    private val versionCode: Long
        get() {
            val info = packageManager.getPackageInfo(packageName, 0)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        }

    /**
     * When showBanner returns true, the main banner list is loaded into AdCache; otherwise its
     * entries are cleared from AdCache.
     */
    private fun refreshBannerAd() {
        val mainAds: List<AdData>? = DataCenter.getInstance()
                .getConfig().ads?.banner?.main
        if (AdBannerLoader.showBanner(layout_ad_container, mainAds)) {
            AdCache.load(mainAds)
        } else {
            AdCache.clear(mainAds)
        }
    }

    /**
     * Called at the start of connectVpn so connect ads load while the tunnel comes up; a null list
     * is passed to AdCache as is.
     */
    private fun loadConnectAds() {
        val config = DataCenter.getInstance().getConfig()
        val interstitials: List<AdData>? = config.ads?.interstitial?.connect
        AdCache.load(interstitials)
        val banners: List<AdData>? = config.ads?.banner?.connect
        AdCache.load(banners)
    }

    /**
     * Called from onConnected, so the disconnect placements load before the user disconnects.
     */
    private fun loadDisconnectAds() {
        val config = DataCenter.getInstance().getConfig()
        val interstitials: List<AdData>? = config.ads?.interstitial?.disconnect
        AdCache.load(interstitials)
        val banners: List<AdData>? = config.ads?.banner?.disconnect
        AdCache.load(banners)
    }

    /**
     * Refreshes the main banner each time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshBannerAd()
    }
}
