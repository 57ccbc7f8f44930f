package com.didi.nav.driving.sdk.util;

import android.content.Context;

/**
 * Sizes of the self-driving pages: density-independent pixels to the screen's pixels.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
