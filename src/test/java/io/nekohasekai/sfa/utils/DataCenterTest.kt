/*
 * Tests DataCenter.updateServers against the local list server that ServerFixture runs and feeds.
 * The tests check that each server is measured and that the list is stored so a new DataCenter
 * reads it back. They also check that EVENT_SERVERS_UPDATED is posted and that a failed fetch
 * keeps the old data. Finally, they check how available servers are filtered and ranked. A
 * listener on the default EventBus collects event payloads in events. tearDown unregisters it and
 * closes the fixture.
 */
package io.nekohasekai.sfa.utils

import com.android.support.eventbus.EventBus
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataCenterTest {
    /**
     * Construction already starts the list server, serving an empty list until serve() writes one.
     */
    private val servers = ServerFixture()
    private val events = mutableListOf<Any?>()
    private val listener = EventBus.OnEventListener { _, data -> events += data }

    /**
     * Registered in init, so it is in place before any test body runs.
     */
    init {
        EventBus.getDefault().register(listener, DataCenter.EVENT_SERVERS_UPDATED)
    }

    @After
    fun tearDown() {
        // The default EventBus outlives this test instance, so the listener must be removed or it
        // keeps collecting later tests' events.
        EventBus.getDefault().unregister(listener, DataCenter.EVENT_SERVERS_UPDATED)
        servers.close()
    }

    /** Runs an update and waits for its callback and its event. */
    private fun update(center: DataCenter) {
        var called = false
        val before = events.size
        center.updateServers { called = true }
        // Waits for both the callback and the event, since either may come first.
        idleUntil { called && events.size > before }
    }

    @Test
    fun updateMeasuresTheServersKeepsThemAcrossLaunchesAndPostsTheEvent() {
        // Names starting with "down" get a loopback port that was closed again, so that server
        // never answers.
        servers.serve("a", "down", "b")
        update(DataCenter())
        assertEquals(listOf<Any?>(0), events)

        // This DataCenter never updates, so its data can only come from what the first one stored.
        val relaunched = DataCenter()
        val kept = relaunched.localServerData!!.servers
        assertEquals(listOf("a", "down", "b"), kept.map { it.alisa_name })
        // A server that does not answer is stored with timeOut -1.0; delta 0.0 demands exactly
        // that value.
        assertEquals(-1.0, kept[1].timeOut, 0.0)
        assertEquals(setOf("a", "b"), relaunched.currentAvailableServerList.map { it.alisa_name }.toSet())
    }

    @Test
    fun failedFetchKeepsTheLocalDataAndStillCallsBack() {
        servers.serve("a")
        val center = DataCenter()
        update(center)
        // Closing the fixture stops the list server, so the next fetch fails.
        servers.close()

        update(center)
        // The failed update still posts the event with payload 0 and calls back.
        assertEquals(listOf<Any?>(0, 0), events)
        assertEquals(listOf("a"), center.localServerData!!.servers.map { it.alisa_name })
    }

    @Test
    fun availableServersAreTheAnsweringOnesFastestFirst() {
        servers.serve("a", "b", "c")
        val center = DataCenter()
        update(center)
        val (a, b, c) = center.localServerData!!.servers
        // Setting timeOut on the stored entries changes the ranking: b at -1.0 drops out, then c
        // at 10.0 sorts ahead of a at 30.0.
        a.timeOut = 30.0
        b.timeOut = -1.0
        c.timeOut = 10.0

        assertEquals(listOf("c", "a"), center.currentAvailableServerList.map { it.alisa_name })
        assertEquals("c", center.currentFastestServer!!.alisa_name)
    }
}
