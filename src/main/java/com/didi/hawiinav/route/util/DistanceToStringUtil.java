/*
 * Turns a distance in metres into display text: blank at 25 or less, whole metres below 1000,
 * kilometres with one decimal from 1000 up.
 */
package com.didi.hawiinav.route.util;

import android.annotation.SuppressLint;

/**
 * 距离转化工具（米，公里）
 */
public class DistanceToStringUtil {

    /**
     * 距离文案展示时最小距离
     */
    public static final int MIN_DISTANCE_METERS = 25;

    /**
     * @param distance 距离单位米
     * @return 针对不同的情况返回不同字符串距离
     */
    @SuppressLint("DefaultLocale")
    public static String formatDistance(int distance) {
        String str;

        // 最小展示距离
        if (distance <= MIN_DISTANCE_METERS) {
            str = "";
        } else if (distance < 1000) {
            str = distance + "米";
        } else {
            // "%.1f" rounds to one decimal and a trailing ".0" is cut, so 1000 gives 1公里, 1234
            // gives 1.2公里, 26 gives 26米 and 25 gives the empty string.
            str = String.format("%.1f", (double) (distance) / 1000);
            if (str.endsWith(".0")) {
                str = str.substring(0, str.length() - 2);
            }
            str += "公里";
        }

        return str;
    }

}
