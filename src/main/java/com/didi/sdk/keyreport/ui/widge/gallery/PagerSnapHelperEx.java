/*
 * Snaps a horizontally scrolling RecyclerView to one page, choosing the target by the direction of
 * the latest scroll. A scroll listener, registered in attachToRecyclerView, records whether the
 * last onScrolled delta was positive. findSnapView then places a reference point by
 * snapToNextViewPercent of the visible width according to that flag, and returns the child whose
 * center lies nearest it.
 */
package com.didi.sdk.keyreport.ui.widge.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PagerSnapHelperEx extends PagerSnapHelper {

    /**
     * Fraction of the visible width used to place the reference point; at 0.5 both directions use
     * the center of the space.
     */
    private float snapToNextViewPercent = 0.5f;
    private boolean isForwardScroll = true;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A zero dx counts as a backward scroll.
            isForwardScroll = dx > 0;
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // Detach from the previous RecyclerView so only the current one updates the direction
        // flag.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapViewInternal(layoutManager);
    }

    private View findSnapViewInternal(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // get childCount
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestView = null;
        // Starting at Integer.MAX_VALUE lets the first child always win; on equal distances the
        // earlier child is kept.
        int absDistant = Integer.MAX_VALUE;
        int midPoint;
        // Example: with start padding 0, total space 1000 and percent 0.3, this gives 700 when
        // forward and 300 when backward.
        if (isForwardScroll) {
            midPoint = helper.getStartAfterPadding()
                + (int) (helper.getTotalSpace() * (1 - snapToNextViewPercent));
        } else {
            midPoint = helper.getStartAfterPadding()
                + (int) (helper.getTotalSpace() * snapToNextViewPercent);
        }
        // hit test
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childMidPoint =
                helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int distance = Math.abs(childMidPoint - midPoint);
            if (distance < absDistant) {
                closestView = child;
                absDistant = distance;
            }
        }
        return closestView;
    }

    public float getSnapToNextViewPercent() {
        return snapToNextViewPercent;
    }

    public void setSnapToNextViewPercent(float snapToNextViewPercent) {
        this.snapToNextViewPercent = snapToNextViewPercent;
    }

}
