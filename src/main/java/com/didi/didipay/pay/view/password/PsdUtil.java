package com.didi.didipay.pay.view.password;

import android.content.Context;

/**
 * Sizes for the pay pages' views.
 */
public class PsdUtil {

    /** The given dp as whole pixels of the screen's density, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
