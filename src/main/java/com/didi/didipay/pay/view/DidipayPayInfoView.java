/*
 * Builds a vertical list of pay-detail rows, one DidipayPayItemView for each DidipayKeyValueInfo,
 * with the title on the left and the description on the right.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;

import java.util.List;

public class DidipayPayInfoView extends LinearLayout {

    public DidipayPayInfoView(Context context) {
        super(context);
        initOrientation();
    }

    public DidipayPayInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public DidipayPayInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    /**
     * Highlighted entries draw both texts in color_333333; other entries keep the item view's
     * default text style.
     */
    public final DidipayPayItemView createPayItem(DidipayKeyValueInfo info) {

        DidipayPayItemView itemView = new DidipayPayItemView(getContext());

        if (info.isHighlighted()) {
            itemView.setRightTextWithColor(info.getDesc(), R.color.color_333333);
            itemView.setLeftTextWithColor(info.getTitle(), R.color.color_333333);
        } else {
            itemView.setRightText(info.getDesc());
            itemView.setLeftText(info.getTitle());
        }

        return itemView;
    }

    /**
     * Called by every constructor, so the rows stack vertically however the view is created.
     */
    public final void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * Rows are appended without removing existing children, so calling setData twice shows both
     * lists.
     */
    public void setData(List<DidipayKeyValueInfo> list) {

        for (DidipayKeyValueInfo info : list) {
            addView(createPayItem(info));
        }
    }

}
