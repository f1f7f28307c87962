/*
 * Tests ShortcutActivity under Robolectric in two roles. Launched with ACTION_CREATE_SHORTCUT, it
 * returns a launcher shortcut as its result. Launched with ACTION_MAIN, it flips the VPN service
 * between started and stopped. The toggle test drives a VpnFixture and polls the main looper with
 * ServerFixture.idleUntil.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.content.Intent
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ShadowVpnServiceBuilder
import io.nekohasekai.sfa.bg.VpnFixture
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import io.nekohasekai.sfa.constant.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class ShortcutActivityTest {

    /** Opens the toggle and hands the service what it then asks of it. */
    private fun toggle(vpn: VpnFixture) {
        val activity = Robolectric.buildActivity(ShortcutActivity::class.java, Intent(Intent.ACTION_MAIN)).create().get()
        vpn.clear() // the binding
        // Runs main-looper tasks until the activity finishes itself, so deliver() only answers
        // once the activity has made its requests; idleUntil throws after 10 s if it never
        // finishes.
        idleUntil { activity.isFinishing }
        vpn.deliver()
    }

    @Test
    fun createShortcutReturnsTheToggleShortcut() {
        // setup() runs create, start and resume, so the result and finish() must both happen
        // within those callbacks.
        val activity = Robolectric.buildActivity(
            ShortcutActivity::class.java, Intent(Intent.ACTION_CREATE_SHORTCUT)
        ).setup().get()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val result = shadow.resultIntent
        // The typed getParcelableExtra(String) is deprecated on newer API levels, hence the
        // suppression here and below.
        @Suppress("DEPRECATION")
        val target = result.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)!!
        assertEquals(Intent.ACTION_MAIN, target.action)
        assertEquals(ShortcutActivity::class.java.name, target.component?.className)
        assertEquals(activity.getString(R.string.quick_toggle), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))
        @Suppress("DEPRECATION")
        val icon = result.getParcelableExtra<Intent.ShortcutIconResource>(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)!!
        // ShortcutIconResource carries the icon as a resource name string, so names are compared
        // rather than ids.
        assertEquals(activity.resources.getResourceName(R.mipmap.ic_launcher), icon.resourceName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun toggleStartsAStoppedServiceAndStopsAStartedOne() {
        // use closes the fixture even when an idleUntil times out.
        VpnFixture(VpnFixture.TUN).use { vpn ->
            val binder = vpn.service.get().onBind(Intent()) as BoxService.LocalBinder
            toggle(vpn)
            idleUntil { binder.status == Status.Started }
            // The same ACTION_MAIN launch now stops the service, so the activity chooses its
            // action from the current status.
            toggle(vpn)
            idleUntil { binder.status == Status.Stopped }
        }
    }
}
