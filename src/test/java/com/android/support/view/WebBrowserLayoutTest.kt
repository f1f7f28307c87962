/*
 * Checks under Robolectric that WebBrowserLayout intercepts an upward drag made of moves that are
 * each too small to count alone, once their sum passes the touch slop.
 */
package com.android.support.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebBrowserLayoutTest {

    @Test
    fun aSlowDragUpIsTakenOverOnceItPassesTheSlop() {
        val context = RuntimeEnvironment.getApplication()
        val layout = WebBrowserLayout(context)
        layout.webBrowser = WebBrowser(context)
        layout.bottomGroup.addView(View(context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300))
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1300)

        val time = SystemClock.uptimeMillis()
        // Every event shares the same down time and x = 500, so only the action and y differ from
        // one event to the next.
        fun event(action: Int, y: Float) = MotionEvent.obtain(time, time, action, 500f, y, 0)
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 500f))
        // 2 px a move, each under the slop, 40 px in all.
        val taken = (1..20).map { layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 500f - 2 * it)) }
        // Passes if any move is intercepted; each step is 2 px, so only the distance from the down
        // point can pass the slop, e.g. the 10th move is 20 px above it.
        assertTrue(taken.any { it })
    }
}
