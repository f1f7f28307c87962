/*
 * Checks the server list screen against the servers ServerFixture serves for each test, reading
 * the name label of each row. The tests wait until the rows match, then tap a row or the optimal
 * button and check the result handed back. Others check the chosen-server mark, refreshing the
 * list, and the toast when no server answers. The result carries auto and server extras, the same
 * ones MainActivityTest feeds to HomeFragment.
 */
package io.nekohasekai.sfa.ui

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.model.Server
import io.nekohasekai.sfa.utils.DataCenter
import io.nekohasekai.sfa.utils.ServerFixture
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Each test names its servers apart: the list that the app keeps in memory outlives a test.
@RunWith(RobolectricTestRunner::class)
class ServerListActivityTest {
    private val servers = ServerFixture()
    /**
     * The prefix that each row shows before a server's name, as these tests expect it.
     */
    private val us = "\uD83C\uDDFA\uD83C\uDDF8 "

    @After
    fun tearDown() = servers.close()

    private fun open() = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()

    /**
     * Reads only the rows the RecyclerView holds as children, that is those laid out, in screen
     * order.
     */
    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString()
        }
    }

    @Test
    fun listsTheServersThatAnswerAndATapReturnsOne() {
        // Only a and b are expected to be listed: the list holds only servers that answer.
        servers.serve("a", "down", "b")
        val activity = open()
        // Compared as sets, since this test does not fix the order of the rows.
        idleUntil { rows(activity).toSet() == setOf(us + "a", us + "b") }

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val row = list.getChildAt(1)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        // A real down and up at the row's centre, 50 ms apart, so the row's own click handling
        // runs as it would for a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertFalse(result.resultIntent.getBooleanExtra("auto", true))
        val server = result.resultIntent.getParcelableExtra<Server>("server")!!
        // The returned server is the one in the tapped row, second from the top.
        assertEquals(rows(activity)[1], us + server.alisa_name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChosenServerIsMarked() {
        servers.serve("f", "g")
        idleUntil { rows(open()).size == 2 }
        // The choice is set after a first opening has loaded the list, and automatic selection is
        // turned off, so the next opening must mark g as chosen.
        DataCenter.getInstance().selectServer =
            DataCenter.getInstance().currentAvailableServerList.first { it.alisa_name == "g" }
        Settings.autoSelectServer = false

        val list = open().findViewById<RecyclerView>(R.id.recycler_view)
        val marks = (0 until list.childCount).associate {
            val row = list.getChildAt(it)
            val mark = shadowOf(row.findViewById<ImageView>(R.id.iv_selected).drawable)
            row.findViewById<TextView>(R.id.tv_name).text.toString() to mark.createdFromResId
        }
        // The chosen server gets ic_vpn_choice and the other one ic_vpn_choice_x.
        assertEquals(mapOf(us + "f" to R.drawable.ic_vpn_choice_x, us + "g" to R.drawable.ic_vpn_choice), marks)
    }

    @Test
    fun refreshReloadsTheList() {
        servers.serve("c")
        val activity = open()
        idleUntil { rows(activity) == listOf(us + "c") }

        // The fixture now serves a second server; the refresh button makes the open screen load
        // it.
        servers.serve("c", "d")
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        idleUntil { rows(activity).toSet() == setOf(us + "c", us + "d") }
    }

    @Test
    fun optimalReturnsTheAutomaticChoice() {
        servers.serve("e")
        val activity = open()
        activity.findViewById<View>(R.id.btn_optimal).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra("auto", false))
        // An automatic choice carries no server.
        assertNull(result.resultIntent.getParcelableExtra<Server>("server"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noServerAnsweringSaysSoAndEndsTheRefresh() {
        servers.serve("down")
        val activity = open()
        // The toast text is matched literally.
        idleUntil { ShadowToast.getTextOfLatestToast() == "not found servers!" }
        // The refresh spinner must stop even when no server answered.
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)
    }
}
