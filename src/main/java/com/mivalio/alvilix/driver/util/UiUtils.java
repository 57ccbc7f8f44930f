package com.mivalio.alvilix.driver.util;

import android.content.Context;

/**
 * Screen helpers of the older version's views.
 */
public class UiUtils {

    /** Pixels for dp on this screen, rounded to the nearest pixel. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
