/*
 * Tests StartupActivity's launch flow. One path plays a three-step text animation and then hands
 * over to MainActivity. The other is a region block that shows a notice whose button closes the
 * app. The SIM country is set through Robolectric's TelephonyManager shadow and the system locale
 * through @Config qualifiers. The blocking tests call onWindowFocusChanged(true) by hand before
 * looking for a dialog. An "unlock" file in the external cache dir bypasses the region check.
 */
package io.nekohasekai.sfa.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sfa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    /**
     * An empty ISO means the SIM reports no country, which leaves the locale to decide.
     */
    private fun simCountry(iso: String) {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso(iso)
    }

    /**
     * Launches as the home screen would, with MAIN plus LAUNCHER, and runs the lifecycle through
     * resume.
     */
    private fun launch() = Robolectric.buildActivity(
        StartupActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup()

    @Test
    @Config(qualifiers = "en-rUS")
    fun usLocalePlaysTheThreeStepsThenOpensTheMainScreen() {
        simCountry("")
        val activity = launch().get()
        val text = activity.findViewById<TextView>(R.id.tv_animation)
        val looper = shadowOf(Looper.getMainLooper())
        // idle() runs only tasks already due, so the first step shows without advancing the fake
        // clock.
        looper.idle()
        assertEquals("Checking network setting", text.text.toString())
        // Each step lasts 1800 ms of looper time, so the third text appears at 3600 ms.
        looper.idleFor(Duration.ofMillis(1800))
        assertEquals("Detecting server signal", text.text.toString())
        looper.idleFor(Duration.ofMillis(1800))
        assertEquals("Detecting server speed", text.text.toString())
        // No start ad loads here, so the check gives up after three 2 s waits.
        looper.idleFor(Duration.ofMillis(1000 + 3 * 2000))
        // nextStartedActivity pops the most recent started intent and is null if none was started.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chinaSimShowsTheNoticeWhoseButtonClosesTheApp() {
        simCountry("cn")
        val controller = launch()
        // The region check runs on window focus, so the dialog only exists after this call.
        controller.get().onWindowFocusChanged(true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Clicking the positive button posts work to the main looper, which the idle() below runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
        // Null shows the button closes the app rather than continuing to MainActivity.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /**
     * With no SIM country, the zh-TW system locale alone is enough to show the block notice.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    fun blockedSystemLocaleWithoutSimAlsoBlocks() {
        simCountry("")
        val controller = launch()
        controller.get().onWindowFocusChanged(true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun unlockFileSkipsTheRegionCheck() {
        simCountry("cn")
        val context = RuntimeEnvironment.getApplication()
        // An empty file is enough, since only its presence is tested.
        File(context.externalCacheDir, "unlock").createNewFile()
        val activity = launch().get()
        activity.onWindowFocusChanged(true)
        // Robolectric resets dialogs between tests, so null means this launch showed none.
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idle()
        // The animation starts as in the unblocked US case despite the cn SIM.
        assertEquals("Checking network setting", activity.findViewById<TextView>(R.id.tv_animation).text.toString())
    }
}
