/*
 * Process-wide density factors, set once by initScale, plus a bitmap resize by widthScale; while
 * widthScale is 1, scaleBitmap returns its input unchanged.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class DensityResourceUtil {


    public static float widthScale = 1.0f;
    public static float heightScale = 1.0f;

    public static Bitmap scaleBitmap(Bitmap src) {
        if (src != null && widthScale != 1.0F && src.getWidth() > 0 && src.getHeight() > 0) {
            // Example: at 480 dpi widthScale is 320/480 ≈ 0.667, so a 100×50 bitmap becomes
            // 150×75; fractions are dropped by the int cast.
            float scaleW = (float)src.getWidth() / widthScale;
            float scaleH = (float)src.getHeight() / widthScale;
            src = Bitmap.createScaledBitmap(src, (int)scaleW, (int)scaleH, true);
        }

        return src;
    }

    public static void initScale(Context context) {
        if (context != null) {
            // Only a factor still at 1 is computed, so a later call keeps the first non-1 value.
            if (widthScale == 1.0F) {
                widthScale = 320.0F / (float) context.getResources().getDisplayMetrics().densityDpi;
            }

            if (heightScale == 1.0F) {
                heightScale = 480.0F / (float) context.getResources().getDisplayMetrics().densityDpi;
            }
        }

    }
}
