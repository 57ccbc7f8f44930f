package com.didi.nav.driving.sdk.util;

import android.content.Context;

import com.didi.nav.sdk.common.utils.ViewUtils;

/**
 * Sizes of the self-driving pages: density-independent pixels to the screen's pixels.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }
}
