/*
 * Runs fragment code under Robolectric in a FragmentActivity whose content is one FrameLayout with
 * the id CONTAINER. One test shows a fragment class through FragmentContainer's builder and finds
 * it by the tag "Page", its simple class name. The other takes a Page through add, a dropped
 * visibility hint, detach, a raised hint and reattach, and checks the order of its visibility
 * reports.
 */
package com.android.support.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentTest {

    /**
     * Records each visibility change it is told of, in order, so a test can compare the whole
     * sequence at once.
     */
    class Page : ViewPagerFragment() {
        val changes = mutableListOf<Boolean>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            View(inflater.context)

        override fun onVisibleChange(visible: Boolean) {
            changes += visible
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a new activity; the
     * FrameLayout's id is the container both tests pass.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setContentView(FrameLayout(this).apply { id = CONTAINER }) }
    private val manager = activity.supportFragmentManager

    @Test
    fun aFragmentClassIsShownAsANewFragment() {
        assertTrue(FragmentContainer.newBuilder(activity).show(CONTAINER, Page::class.java))
        manager.executePendingTransactions()
        // The executePendingTransactions call above runs any transaction still pending, so the
        // lookup by tag can find the fragment.
        assertTrue(manager.findFragmentByTag("Page")!!.isAdded)
    }

    @Test
    fun aPageWhoseViewWasMadeAgainReportsThatItIsSeen() {
        val page = Page()
        manager.beginTransaction().add(CONTAINER, page).commitNow()
        // Hidden while still attached, as a page swiped off screen.
        page.userVisibleHint = false
        // Swiped far away: its view goes; swiped back: it is seen before its view is made again.
        manager.beginTransaction().detach(page).commitNow()
        page.userVisibleHint = true
        manager.beginTransaction().attach(page).commitNow()
        // Expected: seen on add, unseen when the hint drops, then seen again when the hint rises,
        // before the reattach rebuilds the view; a missing or repeated report changes the list.
        assertEquals(listOf(true, false, true), page.changes)
    }

    companion object {
        const val CONTAINER = 1
    }
}
