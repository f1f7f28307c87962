/*
 * Runs BoxService through VpnFixture with the VPN builder shadowed, recording every status and
 * alert that the service's binder reports. Each test starts the service on a given engine
 * configuration and waits for it to reach Started or, once at least one status has arrived,
 * Stopped. It then checks the alerts, the status sequence and what the shadow builder was given.
 * tearDown empties the per-app list and closes any fixture a test made.
 */
package io.nekohasekai.sfa.bg

import android.content.Intent
import android.content.pm.PackageInfo
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.database.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class BoxServiceTest {
    /**
     * Null until start runs, so tearDown closes a fixture only when one exists.
     */
    private var vpn: VpnFixture? = null
    private val statuses = mutableListOf<Status>()
    private val alerts = mutableListOf<Pair<Alert, String?>>()

    @After
    fun tearDown() {
        Settings.perAppProxyList = emptySet()
        vpn?.close()
    }

    /** Starts the service on a server whose configuration is the given text; waits till it settles. */
    private fun start(configuration: String) {
        // Also kept in the field, for tearDown.
        val vpn = VpnFixture(configuration).also { vpn = it }
        // The callback is registered before BoxService.start, so the first status, Starting, which
        // the tests expect, is recorded.
        val binder = vpn.service.get().onBind(Intent()) as BoxService.LocalBinder
        binder.registerCallback(object : ServiceConnection.Callback {
            override fun onServiceStatusChanged(status: Status) {
                statuses += status
            }

            override fun onServiceAlert(type: Alert, message: String?) {
                alerts += type to message
            }
        })
        BoxService.start()
        // Robolectric records a service start rather than running it; deliver passes each recorded
        // request to onStartCommand.
        vpn.deliver()
        // Stopped alone is not enough: the status can read Stopped before the service has reported
        // anything, so a status must have been recorded first.
        idleUntil { binder.status == Status.Started || binder.status == Status.Stopped && statuses.isNotEmpty() }
    }

    @Test
    fun blankConfigurationAlertsAndStops() {
        start(" \n")
        assertEquals(listOf(Alert.EmptyConfiguration to null), alerts)
        // A blank text goes through Stopping to Stopped without ever reaching Started.
        assertEquals(listOf(Status.Starting, Status.Stopping, Status.Stopped), statuses)
    }

    @Test
    fun configurationWithoutTunFailsToStart() {
        start("""{"outbounds":[{"type":"direct"}]}""")
        assertEquals(listOf(Alert.StartService to "missing tun inbound"), alerts)
        assertEquals(Status.Stopped, statuses.last())
    }

    @Test
    fun tunnelLeavesOutThePerAppListAndStillStartsWhenOneIsUninstalled() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.browser" })
        // One listed package is installed and one is not; the shadow builder's
        // addDisallowedApplication looks the package up, so handing it the missing one would fail.
        Settings.perAppProxyList = setOf("com.example.browser", "com.example.removed")
        start(VpnFixture.TUN)

        assertEquals(listOf(Status.Starting, Status.Started), statuses)
        val tunnel = ShadowVpnServiceBuilder.established!!
        // Expected to match the address in VpnFixture.TUN; the route is the default route this
        // test expects from its auto_route.
        assertEquals(listOf("172.19.0.1/30"), tunnel.addresses)
        assertEquals(listOf("0.0.0.0/0"), tunnel.routes)
        // Only the installed package is kept out of the tunnel.
        assertEquals(listOf("com.example.browser"), tunnel.disallowedApplications)
    }
}
