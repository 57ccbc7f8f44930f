/*
 * Converts dp to pixels using the display density, which is read once and then cached in a static
 * field.
 */
package com.valrelin.function.util;

import android.content.Context;

import androidx.annotation.NonNull;

public class MFEUnitUtil {

    public static float density;

    public static float getDensity(@NonNull Context context) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * dp转px
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        final float scale = getDensity(context);
        // Adds 0.5, then truncates; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5);
    }
}
