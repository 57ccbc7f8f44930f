package com.didi.sdk.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer the tips are laid on: a FrameLayout at the root's origin, in which each tips view is
 * placed by its left and top margins.
 */
public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes every tips view off the layer. */
    public void clear() {
        removeAllViews();
    }
}
