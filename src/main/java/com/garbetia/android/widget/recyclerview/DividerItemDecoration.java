/*
 * Adds evenly split gaps between RecyclerView items and paints a divider drawable into those gaps
 * over the drawn children. Each side of an item gets half of each gap through getItemOffsets.
 * adjustPaddingForGaps can pull the list's own padding back by the same halves. onDrawOver then
 * draws one band of the full gap size before every visible child except the first, vertically,
 * horizontally or both. Gaps come from the int constructors or the setters, and offsets and
 * drawing only happen while a divider drawable is present.
 */
package com.garbetia.android.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Painted into every gap band; when it is null, items get no offsets and nothing is drawn,
     * whatever the gap values.
     */
    private Drawable mDivider;

    /**
     * Gap sizes in pixels, halved with a right shift when applied as offsets, so an odd value
     * loses a pixel: 7 gives 3 per side and items end up 6 apart.
     */
    private int verticalGap;
    private int horizontalGap;

    public DividerItemDecoration() {
        this(0, 0, 0);
    }

    public DividerItemDecoration(int verticalGap) {
        this(0, verticalGap, 0);
    }

    public DividerItemDecoration(int verticalGap, int horizontalGap) {
        this(0, verticalGap, horizontalGap);
    }

    /**
     * A color of 0 from the shorter constructors still creates a non-null ColorDrawable, so
     * offsets are applied even though the drawn bands are transparent.
     */
    public DividerItemDecoration(int color, int verticalGap, int horizontalGap) {
        mDivider = new ColorDrawable(color);

        this.verticalGap = verticalGap;
        this.horizontalGap = horizontalGap;
    }

    /**
     * Uses the theme's android:listDivider drawable; both gaps stay 0 until the setters are
     * called, so no offsets or bands appear.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, @DrawableRes int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    /**
     * Subtracts half of each gap from the current padding, so the outer half-gap offsets on the
     * edge items are absorbed and they line up with the original padding. For example, verticalGap
     * 10 with top padding 20 gives 15. It works from the current padding each time, so a second
     * call subtracts again.
     */
    public void adjustPaddingForGaps(RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft(), paddingTop = recyclerView.getPaddingTop(), paddingRight = recyclerView.getPaddingRight(), paddingBottom = recyclerView.getPaddingBottom();
        // Only a grid gets its left and right padding reduced as well.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            paddingLeft = paddingLeft - (horizontalGap >> 1);
            paddingTop = paddingTop - (verticalGap >> 1);
            paddingRight = paddingRight - (horizontalGap >> 1);
            paddingBottom = paddingBottom - (verticalGap >> 1);
        } else {
            //other layout managers only get the vertical padding adjusted
            paddingTop = paddingTop - (verticalGap >> 1);
            paddingBottom = paddingBottom - (verticalGap >> 1);
        }
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so items keep no offsets when the divider is missing.
        super.getItemOffsets(outRect, view, parent, state);
        if (mDivider == null) {
            return;
        }
        // Every item gets the same half-gap on all four sides, so two neighbours are separated by
        // twice the half-gap.
        outRect.set(horizontalGap >> 1,
                verticalGap >> 1,
                horizontalGap >> 1,
                verticalGap >> 1);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // Nothing to paint, so the base implementation handles the call.
        if (mDivider == null) {
            super.onDrawOver(c, parent);
            return;
        }
        int left;
        int right;
        int top;
        int bottom;
        //draw vertical gap
        if (verticalGap > 0) {
            // Horizontal bands span the list's width inside its padding, whatever width the
            // children have.
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            // Starts at 1, so the first visible child gets no line; each band is verticalGap tall
            // and ends at the child's top less its top margin.
            for (int i = 1; i < parent.getChildCount(); ++i) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                bottom = child.getTop() - params.topMargin;
                top = bottom - verticalGap;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
        //draw horizontal gap

        if (horizontalGap > 0) {
            // Vertical bands span the list's height inside its padding.
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            // Same scheme horizontally: a band horizontalGap wide that ends at each child's left
            // edge, except the first.
            for (int i = 1; i < parent.getChildCount(); ++i) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Measured from the left margin edge, so a child's margin sits between the band
                // and the child.
                right = child.getLeft() - params.leftMargin;
                left = right - horizontalGap;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
