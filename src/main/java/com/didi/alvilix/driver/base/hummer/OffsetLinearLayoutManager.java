/*
 * LinearLayoutManager that works out the vertical scroll offset from item heights it records
 * itself, so items of different heights are measured correctly. onLayoutCompleted stores the
 * height of each attached child under its adapter position. computeVerticalScrollOffset adds up
 * the stored heights above the first visible item, plus how far that item has scrolled past the
 * top.
 */
package com.didi.alvilix.driver.base.hummer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.ph.foundation.log.PLog;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManager {


    public static final String TAG = "OffsetManager";

    /**
     * Entries are added or overwritten but never removed, so the heights of positions that are no
     * longer laid out stay in the map.
     */
    public Map<Integer, Integer> heightByPosition = new HashMap<>();


    public OffsetLinearLayoutManager(Context context) {
        super(context);

    }

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public OffsetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {

        if (getChildCount() == 0) {
            return 0;
        }
        try {
            int firstVisibleItemPosition = findFirstVisibleItemPosition();
            View visibleView = findViewByPosition(firstVisibleItemPosition);
            int scrollOffset = 0;


            if (visibleView != null) {
                // getY is negative when the item's top is above the list's top, so a y of -30 adds
                // 30.
                scrollOffset = -(int) visibleView.getY();
            }

            // With recorded heights of 100 and 150 for positions 0 and 1, and first visible
            // position 2 at y -30, the offset is 250 + 30 = 280. Positions that were never laid
            // out add 0.
            for (int i = 0; i < firstVisibleItemPosition; i++) {
                Integer integer = heightByPosition.get(i);
                scrollOffset += (integer == null ? 0 : integer);
            }

            PLog.debug(TAG, "computeVerticalScrollOffset:" + scrollOffset);

            return scrollOffset;
        } catch (Exception e) {
            // 计算失败时按无偏移处理
        }
        return 0;

    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                heightByPosition.put(getPosition(childAt), childAt.getHeight());
            }

        }

    }


}
