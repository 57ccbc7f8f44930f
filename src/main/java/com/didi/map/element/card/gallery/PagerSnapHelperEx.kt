/*
 * Pager-style snapping for a RecyclerView whose snap target depends on the last scroll direction.
 * A scroll listener records whether the latest scroll moved forward. findSnapView then picks the
 * child whose center lies nearest a target point. That point sits at (1 - snapToNextViewPercent)
 * of the width when moving forward, and at snapToNextViewPercent when moving back. Lowering the
 * percent therefore makes it easier to snap to the next or previous item.
 */
package com.didi.map.element.card.gallery

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class PagerSnapHelperEx : PagerSnapHelper() {

    /**
     * With 0.5 the target is the middle in both directions; other values shift it toward the
     * scroll direction.
     */
    var snapToNextViewPercent: Float = 0.5f //item view[prev/next] with snap

    private var isForwardScroll = true //ScrollState

    private val mOnScrollListener  = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A dx of 0 counts as a backward scroll.
            isForwardScroll = dx > 0
        }
    }


    private var mRecyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // The listener moves from the old list to the new one, so only the attached list updates
        // the direction.
        mRecyclerView?.removeOnScrollListener(mOnScrollListener)
        mRecyclerView = recyclerView
        recyclerView?.addOnScrollListener(mOnScrollListener)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return findSnapViewInternal(layoutManager)
    }

    private fun findSnapViewInternal(layoutManager: RecyclerView.LayoutManager): View? {
        // Measures horizontally whatever the layout manager's orientation is.
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)

        var closetView: View? = null
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var absDistance = Integer.MAX_VALUE
        val targetViewCenter =
            if (isForwardScroll)
                // Example: padding 0, totalSpace 1000 and percent 0.3 give a target of 700 forward
                // and 300 backward.
                helper.startAfterPadding + ((helper.totalSpace * (1 - snapToNextViewPercent)).toInt())
            else
                helper.startAfterPadding +  ((helper.totalSpace * snapToNextViewPercent).toInt())

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childViewCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val distance = abs(childViewCenter - targetViewCenter)
            // Strict less-than keeps the earlier child when two are equally close.
            if (distance < absDistance) {
                absDistance = distance
                closetView = child
            }

        }
        return closetView
    }

}
