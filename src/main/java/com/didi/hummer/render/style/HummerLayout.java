package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container that a Hummer page's views are laid out in.
 */
public class HummerLayout extends FrameLayout {

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
