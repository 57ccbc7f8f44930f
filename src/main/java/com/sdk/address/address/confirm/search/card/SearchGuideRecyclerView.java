/*
 * A RecyclerView that blocks touch on its nearest enclosing ScrollFrameLayout while it takes part
 * in a nested scroll, and unblocks it when the scroll stops. The typed overloads pass to the
 * untyped versions, so every nested start and stop goes through the same two methods whatever the
 * scroll type.
 */
package com.sdk.address.address.confirm.search.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.address.widget.ScrollFrameLayout;

public class SearchGuideRecyclerView extends RecyclerView {

    public SearchGuideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SearchGuideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchGuideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks up the view parents and acts on the first ScrollFrameLayout only. If there is none,
     * nothing changes.
     */
    private void setParentNestedScrolling(boolean stopTouch) {
        ViewParent parent = this.getParent();
        while (parent != null) {
            if (parent instanceof ScrollFrameLayout) {
                ((ScrollFrameLayout) parent).setTouchBlocked(stopTouch);
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {

        return startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean success = super.startNestedScroll(axes);
        // Blocks only when a nested parent accepted the scroll, so the outer layout keeps getting
        // touches otherwise.
        if (success){
            setParentNestedScrolling(true);
        }
        return success;
    }

    @Override
    public void stopNestedScroll(int type) {
        stopNestedScroll();
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        // Unblocks every time, even if the matching start did not block.
        setParentNestedScrolling(false);
    }



    @Override
    public boolean hasNestedScrollingParent(int type) {
        // The type is ignored; it reports whether any nested scrolling parent is present.
        return super.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }


}
