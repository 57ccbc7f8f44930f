/*
 * Static helpers for converting between dp and px, checking the stored business id and formatting
 * a seconds count as minutes and seconds.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;

public class NsUtils {
    private static final int HOUR = 3600;
    private static final int MINUTE = 60;
    private static final int SECOND = 1;

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * results. Example: 10.5 dp at density 2.0 gives 21.5, which becomes 21.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    public static boolean isBts(Context context) {
        String businessId = SpUtills.get("key_business_id", context);
        // Returns false when no business id is stored, because the literal is the receiver of
        // equals.
        return "259".equals(businessId);
    }

    public static boolean isUber(Context context) {
        String businessId = SpUtills.get("key_business_id", context);
        return "280".equals(businessId) || "281".equals(businessId) || "328".equals(businessId);
    }

    /**
     * Example: 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, which becomes 23.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }

    public static String second(int second) {
        // Zero-pads single digits, so 7 becomes "07". Negative values are not padded.
        return second < 10 ? "0" + second : "" + second;
    }

    /**
     * Non-positive input gives "00:00". Example: 125 becomes 2 minutes and 5 seconds, "02:05".
     * Minutes are not capped, so 6000 gives "100:00".
     */
    public static String secondToTime(int second) {
        if (second <= 0) {
            return "00:00";
        } else {
            StringBuilder time = new StringBuilder();
            if (second >= 0 && second < 60) {
                time.append("00:").append(second(second));
            } else if (second >= 60) {
                int minutes = second / 60;
                second %= 60;
                if (minutes < 10) {
                    time.append("0").append(minutes).append(":").append(second(second));
                } else {
                    time.append(minutes).append(":").append(second(second));
                }
            }

            return time.toString();
        }
    }
}
