/*
 * Checks that DelegateAdapter's item click listener reports a row's current adapter position and
 * data, not the position it had when it was bound. Row gives the adapter one view type, a TextView
 * at least 50 px tall; layOut measures and lays out the RecyclerView at 1000 by 1000 px so its
 * rows are created and bound without a window.
 */
package com.android.support.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DelegateAdapterTest {

    class Row : AdapterView<String, ViewHolder<String>>() {
        override fun onCreateView(parent: ViewGroup, inflater: LayoutInflater): View =
            TextView(parent.context).apply { minHeight = 50 }
    }

    private fun RecyclerView.layOut() {
        val size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 1000, 1000)
    }

    @Test
    fun aClickReportsWhereTheRowIsNowAfterARowIsAddedAboveIt() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = DelegateAdapter()
        adapter.register(Row())
        adapter.commitData(listOf("b"))
        val clicks = mutableListOf<Pair<Int, Any>>()
        adapter.setOnItemClickListener { _, position, data -> clicks += position to data }
        list.adapter = adapter
        list.layOut()

        // b moves from position 0 to 1 through notifyItemInserted, so a listener that kept its
        // bind position would report 0.
        adapter.dataList.add(0, "a")
        adapter.notifyItemInserted(0)
        list.layOut()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf(1 to "b"), clicks)
    }
}
