/*
 * Linear container that inflates a layout holding one TextView and forwards setText to it. Both
 * constructors call initViews, so textView is set before any setter runs.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;

public class DidipayDeductView extends LinearLayout {

    public TextView textView;

    public DidipayDeductView(Context context) {
        super(context);
        initViews();
    }

    public DidipayDeductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_deduct, this);
        // Null if the inflated layout has no view with this id, and setText would then throw.
        textView = (TextView) findViewById(R.id.didipay_deduct_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
