/*
 * Builds a vertical list of key-value rows: setData makes one DidipayPayItemView per entry and
 * appends it, and highlighted entries get colored text.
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

public class DidipayOrderInfoView extends LinearLayout {

    public static final String SEPARATOR = "-";

    public DidipayOrderInfoView(Context context) {
        super(context);
        setVerticalOrientation();
    }

    public DidipayOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalOrientation();
    }

    public DidipayOrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalOrientation();
    }


    /**
     * Highlighted entries get both texts in color_333333; the others keep the item view's default
     * styling. The view is returned unattached.
     */
    public final DidipayPayItemView createItemView(DidipayKeyValueInfo info) {
        DidipayPayItemView view = new DidipayPayItemView(getContext());
        if (info.isHighlighted()) {
            view.setRightTextWithColor(info.getDesc(), R.color.color_333333);
            view.setLeftTextWithColor(info.getTitle(), R.color.color_333333);
        } else {
            view.setRightText(info.getDesc());
            view.setLeftText(info.getTitle());
        }
        return view;
    }

    /**
     * Every constructor calls this so the rows stack vertically.
     */
    public final void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }


    /**
     * Rows are appended after the existing children and never cleared, so a second call adds a
     * second set; an empty list adds nothing.
     */
    public void setData(List<DidipayKeyValueInfo> info) {
        for (DidipayKeyValueInfo keyValueInfo : info) {
            DidipayPayItemView vs = createItemView(keyValueInfo);
            addView(vs);
        }

    }
}
