/*
 * Card list row that inflates a layout with a title and a DidipayDeductView. setCardInfo shows or
 * hides each part on its own, based on whether its string is empty. setTextColor recolours only
 * the title, using a colour resource id.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.didi.didipay.R;

public class DidipayCardItemView extends RelativeLayout {

    public TextView titleView;
    public DidipayDeductView deductView;

    public DidipayCardItemView(Context context) {
        this(context, null);
    }

    public DidipayCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_card_item, this);
        titleView = (TextView) findViewById(R.id.didipay_cardlist_item_title);
        deductView = (DidipayDeductView) findViewById(R.id.didipay_cardlist_item_deduct);
    }

    /**
     * Each part is checked separately. For example, title "A" with empty deductInfo shows only the
     * title, and the deduct view is set to GONE.
     */
    public void setCardInfo(String title, String deductInfo) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(deductInfo)) {
            deductView.setVisibility(GONE);
        } else {
            deductView.setVisibility(VISIBLE);
            deductView.setText(deductInfo);
        }
    }

    /**
     * Affects only the title; the deduct view keeps its own styling.
     */
    public void setTextColor(@ColorRes int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }
}
