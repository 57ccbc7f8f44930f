/*
 * Spacing for RecyclerView items: the item at adapter position 0 gets a wider left inset from
 * dp_10, and every other inset uses dp_3.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.universal.pay.onecar.R;

public class ThirdPayItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int leftFirst = (int) view.getContext().getResources().getDimension(R.dimen.dp_10);
        int leftDefault = (int) view.getContext().getResources().getDimension(R.dimen.dp_3);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so such a
        // view gets the default spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = leftFirst;
            outRect.right = leftDefault;
        } else {
            outRect.left = leftDefault;
            outRect.right = leftDefault;
        }
        outRect.top = leftDefault;
        outRect.bottom = leftDefault;
    }
}
