package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.os.Looper;

import com.didi.dqr.BarcodeFormat;

import java.util.List;

/**
 * Small helpers of the scanner views.
 */
public class Util {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Throws unless called on the main thread, where the scanner's views and camera live.
     */
    public static void validateMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Adds the formats named in items (such as "QR_CODE,CODE_128"; any case, split by anything
     * but letters, digits and '_') to formats; unknown names are skipped.
     */
    public static void parseFormats(String items, List<BarcodeFormat> formats) {
        for (String item : items.split("[^A-Za-z0-9_]+")) {
            try {
                BarcodeFormat format = BarcodeFormat.valueOf(item.toUpperCase());
                if (!formats.contains(format)) {
                    formats.add(format);
                }
            } catch (IllegalArgumentException unknown) {
            }
        }
    }
}
