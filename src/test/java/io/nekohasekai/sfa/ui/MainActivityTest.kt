/*
 * Drives MainActivity's connect button against a real BoxService held by VpnFixture, with the VPN
 * builder shadowed. start taps the button, delivers the recorded service start and waits for
 * Started. The other tests cover stopping, a service that dies mid-connect, a server chosen from
 * the list, and a refused VPN permission. The fixture is built before the activity, so the server
 * list is loaded and the permissions are granted when the screen is created; it is closed after
 * each test.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ShadowVpnServiceBuilder
import io.nekohasekai.sfa.bg.VpnFixture
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.ui.main.HomeFragment
import io.nekohasekai.sfa.utils.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class MainActivityTest {
    private val vpn = VpnFixture(VpnFixture.TUN)
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val button = activity.findViewById<TextView>(R.id.btn_connect)

    init {
        // Robolectric records MainActivity's bind as a service start, as VpnFixture.deliver's note
        // says; clearing it leaves only what the button requests.
        vpn.clear()
    }

    @After
    fun tearDown() {
        vpn.close()
    }

    private fun start() {
        button.performClick()
        vpn.deliver()
        idleUntil { activity.serviceStatus.value == Status.Started }
    }

    @Test
    fun startConnectsOpensTheStatusScreenAndShowsTheTraffic() {
        // Baseline totals before connecting; the shown speeds come from the change from these
        // totals.
        ShadowTrafficStats.setTotalTxBytes(1000)
        ShadowTrafficStats.setTotalRxBytes(1000)
        start()
        assertEquals("Stop", button.text.toString())
        // A successful connect also opens ConnectStatusActivity.
        assertEquals(ConnectStatusActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Over the next second 2048 bytes are sent and 5 MiB are received, which the two labels
        // show as 2.0 KB/s and 5.0 MB/s, counting 1024 to a unit.
        ShadowTrafficStats.setTotalTxBytes(1000 + 2048)
        ShadowTrafficStats.setTotalRxBytes(1000 + 5 * 1024 * 1024)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2.0 KB/s", activity.findViewById<TextView>(R.id.tv_rx).text.toString())
        assertEquals("5.0 MB/s", activity.findViewById<TextView>(R.id.tv_tx).text.toString())
    }

    @Test
    fun stopReturnsToStopped() {
        start()
        // The second tap stops; its request is recorded and delivered the same way as the start.
        button.performClick()
        vpn.deliver()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Status.Stopped, activity.serviceStatus.value)
        assertEquals("Start", button.text.toString())
    }

    @Test
    fun aConnectThatEndsStoppedClosesTheLoadingDialog() {
        // No deliver here, so the start request never reaches the service.
        button.performClick()
        // The service's process dies before the VPN is up.
        shadowOf(activity.application).boundServiceConnections.single()
            .onServiceDisconnected(ComponentName(activity, BoxService::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Status.Stopped, activity.serviceStatus.value)
        // The loading dialog of HomeFragment must be closed once the status falls back to Stopped.
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragment_home) as HomeFragment
        assertFalse(home.loading.isShowing)
    }

    @Test
    fun theServerChosenInTheListIsTheOneTheNextConnectUses() {
        // Only "a" has a configuration, so a connect through the chosen "b" fails with its address.
        val chosen = DataCenter.getInstance().getCurrentFastestServer()!!.copy(uuid = "b")
        // Hands HomeFragment the same result the server list returns for a manual pick, with the
        // extras ServerListActivityTest checks: auto false and the server.
        activity.supportFragmentManager.findFragmentById(R.id.fragment_home)!!.onActivityResult(
            1000, Activity.RESULT_OK, Intent().putExtra("auto", false).putExtra("server", chosen)
        )
        button.performClick()
        vpn.deliver()
        // The failure shows as an AlertDialog whose message names the HTTP status and the chosen
        // server's url.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("HTTP 404 from ${chosen.url()}", message.toString())
        assertEquals(Status.Stopped, activity.serviceStatus.value)
    }

    @Test
    fun refusedVpnPermissionShowsTheErrorAndStaysStopped() {
        // A non-null prepare intent means the system must ask the user, so the app starts that
        // intent for a result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        button.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The user cancels the system prompt.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.service_error_missing_permission),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // No service start has been recorded since the clear in init, so a refused permission
        // never reaches BoxService.
        assertNull(shadowOf(activity.application).nextStartedService)
        assertEquals(Status.Stopped, activity.serviceStatus.value)
        assertEquals("Start", button.text.toString())
    }
}
