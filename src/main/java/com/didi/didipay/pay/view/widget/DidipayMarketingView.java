/*
 * Marketing banner with a title line and an info line inflated from a layout. setMarketingInfo
 * shows the whole view only when both strings are non-empty and hides it otherwise.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;

public class DidipayMarketingView extends RelativeLayout {

    public TextView titleView;
    public TextView infoView;

    public DidipayMarketingView(Context context) {
        this(context, null);
    }

    public DidipayMarketingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.didipay_main_marketing, this);
        titleView = (TextView) findViewById(R.id.didipay_main_marketing_title);
        infoView = (TextView) findViewById(R.id.didipay_main_marketing_info);
    }

    public void setMarketingInfo(String title, String msg) {
        // Both strings are required. For example, a title with an empty msg hides the entire
        // banner and leaves the old texts in place.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msg)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(title);
            infoView.setText(msg);
        }
    }
}
