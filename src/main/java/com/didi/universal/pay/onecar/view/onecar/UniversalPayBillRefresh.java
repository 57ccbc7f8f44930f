/*
 * LinearLayout that inflates universal_pay_bill_refresh into itself; every constructor chains to
 * the three-argument one, which does the inflation.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.universal.pay.onecar.R;

public class UniversalPayBillRefresh extends LinearLayout {

    public UniversalPayBillRefresh(Context context) {
        this(context, null);
    }

    public UniversalPayBillRefresh(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillRefresh(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        // Inflated children attach directly to this layout because it is passed as root.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_bill_refresh, this);
    }
}
