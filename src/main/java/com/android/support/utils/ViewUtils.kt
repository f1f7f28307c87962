/*
 * Checks whether a RecyclerView has scrolled to its bottom.
 */
package com.android.support.utils

import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    fun isRecyclerViewSlideToBottom(view: RecyclerView?): Boolean {
        // Bottom means visible extent plus offset reaches the total range, e.g. 400 + 600 >= 1000;
        // null gives false.
        return if (view == null) false
        else view.computeVerticalScrollExtent() +
                view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange()
    }
}
