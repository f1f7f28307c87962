/*
 * Checks the per-app proxy screen against three installed packages: a system app, a user app and a
 * user app without the internet permission. open builds the screen and polls until its background
 * scan gives the RecyclerView an adapter, then lays the list out so its rows exist. The tests
 * check order and filtering, a package removed mid-scan, and that a switch turned off stays off
 * through Settings.perAppProxyList across openings.
 */
package io.nekohasekai.sfa.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.database.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

@RunWith(RobolectricTestRunner::class)
class ProxyAppActivityTest {

    /**
     * Installs a package that requests INTERNET unless told not to, flagged as a system app when
     * asked, and labelled with its own name.
     */
    private fun install(name: String, system: Boolean, internet: Boolean = true) {
        val info = PackageInfo()
        info.packageName = name
        info.requestedPermissions = if (internet) arrayOf("android.permission.INTERNET") else arrayOf()
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = name
        info.applicationInfo!!.flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        info.applicationInfo!!.nonLocalizedLabel = name
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    @Before
    fun packages() {
        install("com.example.system", system = true)
        install("com.example.user", system = false)
        // This one is never expected in the list, so the screen leaves out packages without
        // INTERNET.
        install("com.example.offline", system = false, internet = false)
    }

    /** Opens the screen and waits for its package scan, which runs on a pool. */
    private fun open(): ProxyAppActivity {
        val activity = Robolectric.buildActivity(ProxyAppActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Up to 100 passes with 20 ms of real sleep each, about 2 s, before giving up; each pass
        // first runs what the scan posted back to the main thread.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Measured and laid out by hand, 1000 by 2000, so rows are bound and
            // findViewHolderForAdapterPosition can return them.
            if (list.adapter != null) return activity.also { list.measure(0, 0); list.layout(0, 0, 1000, 2000) }
            Thread.sleep(20)
        }
        throw AssertionError("the app list never showed")
    }

    private fun adapter(activity: ProxyAppActivity) =
        activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as ProxyAppActivity.Adapter

    @Test
    fun listsUserAppsFirstThenSystemAppsWithoutItself() {
        val activity = open()
        val names = adapter(activity).list.map { it.packageName }
        assertEquals(listOf("com.example.user", "com.example.system"), names)
        // The count covers the two listed apps.
        assertEquals("USE VPN FOR: 2 Apps", activity.findViewById<TextView>(R.id.tv_app_size).text.toString())
    }

    /** The package manager as com.example.user is uninstalled during the scan, once the list is taken. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    class ShadowUninstallDuringScan : ShadowApplicationPackageManager() {
        /**
         * Deletes com.example.user just after returning the list, so the scan works from a list
         * naming a package that is already gone.
         */
        @Implementation
        override fun getInstalledPackages(flags: Int): List<PackageInfo> =
            super.getInstalledPackages(flags).also { deletePackage("com.example.user") }
    }

    @Test
    @Config(shadows = [ShadowUninstallDuringScan::class])
    fun anAppUninstalledDuringTheScanIsLeftOut() {
        // The app must be missing from the list even though the list the scan started from named
        // it.
        assertEquals(listOf("com.example.system"), adapter(open()).list.map { it.packageName })
    }

    @Test
    fun aSwitchTurnedOffStaysOffWhenTheScreenOpensAgain() {
        val list = open().findViewById<RecyclerView>(R.id.recycler_view)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val switch = row.findViewById<SwitchCompat>(R.id.btn_switch)
        assertTrue(switch.isChecked)
        // Every switch starts on; a tap turns the user app's switch off, and perAppProxyList then
        // holds just that package, the same list BoxServiceTest sees kept out of the tunnel.
        row.performClick()
        assertEquals(setOf("com.example.user"), Settings.perAppProxyList)

        // A second opening reads the saved set: row 0, the user app, stays off and row 1, the
        // system app, stays on.
        val again = open().findViewById<RecyclerView>(R.id.recycler_view)
        assertFalse(again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.btn_switch).isChecked)
        assertTrue(again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SwitchCompat>(R.id.btn_switch).isChecked)
    }
}
