/*
 * Spaces RecyclerView items and draws a divider drawable in the gaps. getItemOffsets gives each
 * item half the divider height above and below and half the width on each side, so neighbours end
 * up one full divider apart. onDrawOver paints the drawable over the gap before each child except
 * the first. adjustPadding subtracts the same half offsets from the list's padding, so the outer
 * items keep their original inset. The drawable-based constructors leave both sizes at 0, so
 * nothing is spaced or drawn until a size is set.
 */
package com.didi.alvilix.driver.base.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int dividerHeight;
    public int dividerWidth;

    /*
     * Creates a transparent divider with zero size
     */
    public DividerItemDecoration() {
        this(0, 0, 0);
    }

    /*
     * Creates a divider with the specified color and drawable size
     */
    public DividerItemDecoration(int color, int height, int width) {
        // A color of 0 gives a fully transparent ColorDrawable, which the short constructors use
        // to get spacing without visible lines.
        this.divider = new ColorDrawable(color);
        this.dividerHeight = height;
        this.dividerWidth = width;
    }

    /*
     * Creates a transparent divider with the specified height
     */
    public DividerItemDecoration(int height) {
        this(0, height, 0);
    }

    /*
     * Creates a transparent divider with the specified height and width
     */
    public DividerItemDecoration(int height, int width) {
        this(0, height, width);
    }

    /*
     * Create a divider from a drawable
     */
    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /*
     * Create a divider from a drawable resource
     */
    public DividerItemDecoration(Context context, @DrawableRes int res) {
        this.divider = ContextCompat.getDrawable(context, res);
    }

    /*
     * Create a divider using the android system list divider
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the theme's listDivider drawable; the TypedArray must be recycled after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.listDivider
        });
        this.divider = a.getDrawable(0);
        a.recycle();
    }

    /*
     * Call this method to update the dimensions of the divider
     */
    public void setDividerWidth(int width) {
        this.dividerWidth = width;
    }

    /*
     * Call this method to update the dimensions of the divider
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A null drawable means no offsets at all, even if sizes were set.
        if (divider == null) {
            return;
        }
        // The right shift rounds odd sizes down: a height of 9 gives 4 above and 4 below, so items
        // end up 8 px apart.
        outRect.top = this.dividerHeight >> 1;
        outRect.left = this.dividerWidth >> 1;
        outRect.bottom = this.dividerHeight >> 1;
        outRect.right = this.dividerWidth >> 1;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        if (divider == null) {
            super.onDrawOver(c, parent);
            return;
        }
        if (this.dividerHeight > 0) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // The loop starts at 1, so nothing is drawn above the first visible child. Each strip
            // ends at the child's top minus its top margin, is dividerHeight tall, and spans the
            // padded width.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        if (this.dividerWidth > 0) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            // Same for vertical strips to the left of each child except the first, spanning the
            // padded height.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int right = child.getLeft() - params.leftMargin;
                int left = right - this.dividerWidth;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /*
    Adjust the padding on the recycler view to compensate for the size of the divider
     */
    public void adjustPadding(RecyclerView recyclerView) {
        // Example: a top padding of 16 with dividerHeight 10 becomes 11, and the first item's 5 px
        // top offset restores the 16 px inset. Grids adjust all four sides; other layout managers
        // adjust only top and bottom.
        int left = recyclerView.getPaddingLeft();
        int top = recyclerView.getPaddingTop();
        int right = recyclerView.getPaddingRight();
        int bottom = recyclerView.getPaddingBottom();

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            left -= dividerWidth >> 1;
            top -= dividerHeight >> 1;
            right -= dividerWidth >> 1;
            bottom -= dividerHeight >> 1;
        } else {
            top -= dividerHeight >> 1;
            bottom -= dividerHeight >> 1;
        }

        recyclerView.setPadding(left, top, right, bottom);
    }
}
