/*
 * LinearLayout that inflates universal_pay_divider_line into itself when it is built; both shorter
 * constructors chain to the three-argument one, so the inflation runs whichever constructor is
 * used.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.universal.pay.onecar.R;

public class UniverSalPayDividerLine extends LinearLayout {

    public UniverSalPayDividerLine(Context context) {
        this(context, null);
    }

    public UniverSalPayDividerLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniverSalPayDividerLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        // Passing this as root attaches the inflated views as children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_divider_line, this);
    }

}
