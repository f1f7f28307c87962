/*
 * Checks EventBus delivery under Robolectric: post is static and listeners get events only after
 * the main looper runs, so each test posts and then idles before its asserts. Listeners registered
 * on a bus from newEventBus still receive events sent through the static post.
 */
package com.android.support.eventbus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    private val received = mutableListOf<Pair<Int, Any?>>()
    private val listener = EventBus.OnEventListener { type, data -> received += type to data }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aListenerGetsItsEventsUntilItUnregisters() {
        val bus = EventBus.newEventBus()
        bus.register(listener, 7)
        EventBus.post(7, "hello")
        // A type-8 event does not reach a listener registered only for type 7.
        EventBus.post(8, "other type")
        idle()
        assertEquals(listOf(7 to "hello"), received)
        bus.unregister(listener, 7)
        EventBus.post(7, "again")
        idle()
        assertEquals(1, received.size)
    }

    @Test
    fun withoutATypeAnEventGoesToListenersRegisteredWithoutOne() {
        EventBus.newEventBus().register(listener)
        // An event posted without a type arrives with type Int.MIN_VALUE.
        EventBus.post(arrayListOf("a", "b"))
        idle()
        assertEquals(listOf(Int.MIN_VALUE to listOf("a", "b")), received)
    }

    @Test
    fun aListenerMayUnregisterItselfWhenItGetsAnEvent() {
        val bus = EventBus.newEventBus()
        val once = object : EventBus.OnEventListener {
            override fun onEvent(eventType: Int, data: Any?) {
                received += eventType to data
                // Unregistering inside onEvent keeps the second event from arriving, even though
                // both were posted before the looper ran.
                bus.unregister(this, 7)
            }
        }
        bus.register(once, 7)
        EventBus.post(7, "first")
        EventBus.post(7, "second")
        idle()
        assertEquals(listOf(7 to "first"), received)
    }
}
