package com.didi.sdk.map.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Sizing of the map elements' server art to the screen. */
public class MapElementUtil {

    /** Screens of density 3 and above get the 3x art; the others the 2x. */
    public static boolean isUseResolution3xUrl(Context context) {
        return context != null && context.getResources().getDisplayMetrics().density >= 3f;
    }

    /** The bitmap scaled to the given size; null or a size below one pixel leaves it as it is. */
    public static Bitmap zoomImage(Bitmap source, int width, int height) {
        if (source == null || width < 1 || height < 1) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
