/*
 * Vertical list of key-value rows arranged in groups, with a thin separator line between
 * consecutive groups. setData clears the view and rebuilds it through addInfoGroups. Each entry
 * becomes a DidipayPayItemView from createInfoItem, and getLine makes each separator.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;
import com.didi.didipay.pay.view.password.PsdUtil;

import java.util.List;

public class DidipayOrderInfoView extends LinearLayout {
    public DidipayOrderInfoView(Context context) {
        super(context);
        initOrientation();
    }

    public DidipayOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public DidipayOrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    private View getLine() {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_14000000));
        // The height is 1 raw pixel, not dp. The margins are 16dp horizontally and 4dp vertically.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(PsdUtil.dp2px(getContext(), 16), PsdUtil.dp2px(getContext(), 4), PsdUtil.dp2px(getContext(), 16), PsdUtil.dp2px(getContext(), 4));
        view.setLayoutParams(lineParams);
        return view;
    }

    public final DidipayPayItemView createInfoItem(DidipayKeyValueInfo payInfo) {
        DidipayPayItemView itemView = new DidipayPayItemView(getContext());
        // Highlighted entries get the same colour resource on both texts; other entries keep the
        // item view's default colours.
        if (payInfo.isHighlighted()) {
            itemView.setRightTextWithColor(payInfo.getDesc(), R.color.color_FF7D41);
            itemView.setLeftTextWithColor(payInfo.getTitle(), R.color.color_FF7D41);
        } else {
            itemView.setRightText(payInfo.getDesc());
            itemView.setLeftText(payInfo.getTitle());
        }
        return itemView;
    }

    public final void initOrientation() {
        setOrientation(VERTICAL);
    }

    public final void addInfoGroups(List<List<DidipayKeyValueInfo>> infoGroups) {
        // Clearing first makes repeated setData calls replace the rows instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < infoGroups.size(); i++) {
            List<DidipayKeyValueInfo> group = infoGroups.get(i);
            for (DidipayKeyValueInfo info : group) {
                addView(createInfoItem(info));
            }
            // For example, 3 groups give 2 lines and none after the last. An empty group that is
            // not the last still gets a line, and an empty outer list leaves the view empty.
            if (i != infoGroups.size() - 1) {
                addView(getLine());
            }
        }
    }

    /**
     * A null list or a null group throws NullPointerException.
     */
    public void setData(List<List<DidipayKeyValueInfo>> infoGroups) {
        addInfoGroups(infoGroups);
    }
}
