package com.didi.beatles.im.views.buttonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of the bottom bar's panel that switches between its pages. */
public class IMSwitchView extends LinearLayout {

    public IMSwitchView(Context context) {
        super(context);
    }

    public IMSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
