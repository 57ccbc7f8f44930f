/*
 * Keeps the nearest enclosing ScrollFrameLayout from handling touches while this list runs a
 * nested scroll. Starting a nested scroll blocks that ancestor and stopping it unblocks it. The
 * typed nested-scroll overloads drop their type argument and forward to the untyped calls, so
 * every start and stop, of any type, goes through the same lock and unlock path.
 */
package com.sdk.address.address.confirm.departure.card.noamal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.address.widget.ScrollFrameLayout;

public class DepartureGuideRecyclerView extends RecyclerView {

    public DepartureGuideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DepartureGuideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepartureGuideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walks up the view parents and toggles touch blocking on the nearest ScrollFrameLayout only;
     * if none is found up to the root, nothing happens.
     */
    public final void setParentScrollLocked(boolean locked) {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ScrollFrameLayout) {
                ((ScrollFrameLayout) parent).setTouchBlocked(locked);
                // Returning here leaves any outer ScrollFrameLayout untouched.
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean started = super.startNestedScroll(axes);
        // Locks only when a nested scroll actually started, so a refused start leaves the parent
        // free.
        if (started) {
            setParentScrollLocked(true);
        }
        return started;
    }


    @Override
    public boolean startNestedScroll(int axes, int type) {
        return startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        // Unlocks after the superclass has stopped, on every stop call, even one with no matching
        // start.
        setParentScrollLocked(false);
    }

    @Override
    public void stopNestedScroll(int type) {
        stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        // Answers from the untyped state, which matches the typed starts that are mapped onto the
        // untyped call.
        return super.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed,
                                        int dyConsumed,
                                        int dxUnconsumed,
                                        int dyUnconsumed,
                                        int[] offsetInWindow,
                                        int type) {
        // The type is dropped, so scroll deltas of every type reach the parent through the untyped
        // dispatch.
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                           int type) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
}
