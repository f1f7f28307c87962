/*
 * Shows the installed apps that request the INTERNET permission and lets the user turn VPN use on
 * or off for each one. A background task reads the package list, sorts it and hands it to the
 * adapter on the UI thread, together with the excluded package names kept by VpnHelper. The
 * adapter and every view holder share one mutable set of excluded packages, and each switch change
 * writes the whole set back. A shared pool of six threads runs both the list scan and the per-row
 * label and icon loading, and it is shut down when the activity is destroyed.
 */
package com.proxy.vpn.activitys

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.proxy.vpn.d.VpnHelper

import free.vpn.proxy.unblock.svd.R

import kotlinx.android.synthetic.main.activity_proxy_app.*

import java.util.concurrent.Executors

class ProxyAppActivity : BaseActivity() {
    private val executor = Executors.newFixedThreadPool(6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_app)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        recycler_view.layoutManager = LinearLayoutManager(applicationContext)

        loadInstalledApps()
    }

    override fun onDestroy() {
        // shutdownNow interrupts running loaders so that none keeps working for rows of a
        // destroyed activity.
        executor.shutdownNow()
        super.onDestroy()
    }

    private fun loadInstalledApps() {
        executor.execute {
            val pm = applicationContext.packageManager
            // Flags 0 return packages without permissions, so each package is queried again with
            // GET_PERMISSIONS.
            val infos = pm.getInstalledPackages(0)
            val sysApps = mutableListOf<PackageInfo>()
            val apps = mutableListOf<PackageInfo>()
            for (packageInfo in infos) {
                val info = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS)
                // A null requestedPermissions (the package declares none) compares unequal to
                // true, so that app is skipped.
                if (info.requestedPermissions?.contains(Manifest.permission.INTERNET) == true) {
                    // Apps with the system flag go to a separate list, so they are shown after all
                    // user apps.
                    if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) > 0) {
                        sysApps.add(packageInfo)
                    } else if (packageInfo.packageName != applicationContext.packageName) {
                        apps.add(packageInfo)
                    }
                }
            }
            // User apps come first and system apps follow them.
            apps.addAll(sysApps)
            runOnUiThread {
                tv_app_size.text = String.format("USE VPN FOR: %d Apps", apps.size)
                // A new adapter and its excluded set are built on the UI thread, where the
                // RecyclerView may be touched.
                recycler_view.adapter = AppListAdapter(apps)
                (recycler_view.adapter as AppListAdapter).checkedPackages.clear()
                (recycler_view.adapter as AppListAdapter).checkedPackages.addAll(loadSelectedPackages())
            }
        }
    }

    /**
     * Returns the stored excluded packages with blank and repeated names removed, in their first
     * order; for example ["a"," ","a","b"] gives ["a","b"]. A null result from VpnHelper gives an
     * empty list.
     */
    private fun loadSelectedPackages(): List<String> {
        val list = mutableListOf<String>()
        val packages = VpnHelper.getExcludedApps()
        packages?.forEach {
            if (it.trim() != "" && !list.contains(it)) {
                list.add(it)
            }
        }
        return list
    }

    inner class AppListAdapter(private var list: List<PackageInfo>) : RecyclerView.Adapter<AppViewHolder>() {
        /**
         * Holds the packages the VPN should skip. Each holder gets this same set object, so a
         * toggle on any row changes it.
         */
        val checkedPackages: MutableSet<String> = mutableSetOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
            return AppViewHolder(view, checkedPackages)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val pi = list[position]
            holder.bindInfo(pi)
            // The row tag records which package the row shows now, and AppInfoLoader checks it
            // before writing.
            holder.itemView.tag = pi.packageName
            executor.execute(AppInfoLoader(holder, packageManager, pi))
            // A non-null switch tag makes the change listener ignore this programmatic setChecked,
            // so binding never saves the excluded set.
            holder.btnSwitch.tag = Any()
            // The switch is on when the app is not excluded, meaning its traffic goes through the
            // VPN.
            holder.btnSwitch.isChecked = !checkedPackages.contains(pi.packageName)
            holder.btnSwitch.tag = null
        }

    }

    inner class AppViewHolder(view: View, checked: MutableSet<String>) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val btnSwitch: SwitchCompat = view.findViewById(R.id.btn_switch)

        var appInfo: PackageInfo? = null
            private set

        fun bindInfo(info: PackageInfo) {
            appInfo = info
        }

        init {
            view.setOnClickListener {
                // A click on the row flips the switch, and that runs the same listener as a direct
                // toggle.
                btnSwitch.isChecked = !btnSwitch.isChecked
            }

            btnSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.tag != null) {
                    return@setOnCheckedChangeListener
                }
                if (appInfo != null) {
                    appInfo?.let {
                        val packageName = it.packageName
                        // On means the app uses the VPN, so it is removed from the excluded set;
                        // off adds it.
                        if (isChecked) checked.remove(packageName)
                        else checked.add(packageName)
                    }
                    // The whole shared set is saved on every user toggle.
                    VpnHelper.saveExcludedApps(checked)
                }
            }
        }
    }

    /**
     * Runs on the executor, because loading a label and an icon from PackageManager can be slow.
     */
    class AppInfoLoader(private var holder: AppViewHolder, private var pm: PackageManager, private var info : PackageInfo) : Runnable {
        override fun run() {
            val packageName = info.packageName
            val name = info.applicationInfo.loadLabel(pm)
            val icon : Drawable = info.applicationInfo.loadIcon(pm)
            // The label and icon are applied only if the row still shows this package once loading
            // ends and again when the posted update runs; otherwise a recycled row would get
            // another app's data.
            if (holder.itemView.tag == packageName) {
                // The view's own post sends the UI update to the main thread.
                holder.itemView.post {
                    if (holder.itemView.tag != packageName) return@post
                    holder.tvName.text = name
                    holder.iconView.setImageDrawable(icon)
                }
            }
        }

    }
}
