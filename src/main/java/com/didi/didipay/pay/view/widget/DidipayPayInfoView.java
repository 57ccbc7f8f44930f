/*
 * A vertical list that turns each key/value entry into a DidipayPayItemView row. Rows flagged as
 * highlighted get the highlight color on both texts; the others keep the row's default styling.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;

import java.util.List;

/// 付款信息展示View
public class DidipayPayInfoView extends LinearLayout {
    public DidipayPayInfoView(Context context) {
        super(context);
        setVertical();
    }

    public DidipayPayInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVertical();
    }

    public DidipayPayInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVertical();
    }

    /**
     * Every constructor calls this so rows stack top to bottom.
     */
    public final void setVertical() {
        setOrientation(VERTICAL);
    }

    public final DidipayPayItemView createItemView(DidipayKeyValueInfo info) {
        DidipayPayItemView itemView = new DidipayPayItemView(getContext());
        // Highlighted entries override both text colors with color_FF7D41. Other entries keep the
        // grey defaults that refreshStyle applied when the row was built.
        if (info.isHighlighted()) {
            itemView.setRightTextWithColor(info.getDesc(), R.color.color_FF7D41);
            itemView.setLeftTextWithColor(info.getTitle(), R.color.color_FF7D41);
        } else {
            itemView.setRightText(info.getDesc());
            itemView.setLeftText(info.getTitle());
        }
        return itemView;
    }

    /**
     * Rows are appended after any existing children, so a second setData call adds a second set
     * unless the caller removes the old views first.
     */
    public void setData(List<DidipayKeyValueInfo> priceModelList) {
        for (DidipayKeyValueInfo info : priceModelList) {
            addView(createItemView(info));
        }
    }


}
