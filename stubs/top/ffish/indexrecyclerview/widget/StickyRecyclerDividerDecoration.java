package top.ffish.indexrecyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the index-recycler library's colour divider (no registry serves that library): a
 * one-pixel line of the given colour below each row whose next row is in the same header group.
 */
public class StickyRecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final StickyRecyclerHeadersAdapter adapter;

    public StickyRecyclerDividerDecoration(int color, StickyRecyclerHeadersAdapter adapter) {
        paint.setColor(color);
        this.adapter = adapter;
    }

    private boolean hasDivider(int position) {
        return position != RecyclerView.NO_POSITION && position + 1 < adapter.getItemCount()
                && !StickyRecyclerHeadersDecoration.startsGroup(adapter, position + 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child))) {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + 1, paint);
            }
        }
    }
}
