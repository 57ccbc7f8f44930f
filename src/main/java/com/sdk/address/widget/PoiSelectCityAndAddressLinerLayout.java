/*
 * A LinearLayout subclass whose three standard constructors all call init, which has an empty
 * body, so it lays out children exactly as LinearLayout does.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PoiSelectCityAndAddressLinerLayout extends LinearLayout {

    public PoiSelectCityAndAddressLinerLayout(Context context) {
        super(context);
        init();
    }

    public PoiSelectCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoiSelectCityAndAddressLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {

    }
}
