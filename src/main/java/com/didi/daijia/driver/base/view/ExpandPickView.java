package com.didi.daijia.driver.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The demo page's picker container. The page only declares a field of this type and calls none
 * of its members, so it is a plain vertical container.
 */
public class ExpandPickView extends LinearLayout {

    public ExpandPickView(Context context) {
        this(context, null);
    }

    public ExpandPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
