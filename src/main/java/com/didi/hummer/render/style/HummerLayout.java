package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.hummer.render.component.view.HMBase;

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

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a Hummer component's view to this container.
     */
    public void addView(HMBase child) {
        addView(child.getView());
    }
}
