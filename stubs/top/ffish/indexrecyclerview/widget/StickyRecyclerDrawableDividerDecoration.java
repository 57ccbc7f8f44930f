package top.ffish.indexrecyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the index-recycler library's divider decoration (no registry serves that library):
 * it draws the given drawable as a divider below each row whose next row is in the same header
 * group, so no divider runs into a header.
 */
public class StickyRecyclerDrawableDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final StickyRecyclerHeadersAdapter adapter;

    public StickyRecyclerDrawableDividerDecoration(Context context, int drawableRes,
                                                   StickyRecyclerHeadersAdapter adapter) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.adapter = adapter;
    }

    private boolean hasDivider(int position) {
        return position != RecyclerView.NO_POSITION && position + 1 < adapter.getItemCount()
                && !StickyRecyclerHeadersDecoration.startsGroup(adapter, position + 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child))) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
