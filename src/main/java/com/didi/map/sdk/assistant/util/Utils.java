/*
 * Static helpers for converting dp to pixels, quoting text, looking up colors and checking the
 * user's biz type.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.maprepo.settinguserinfo.UserInfos;

public class Utils {

    private static float scale;

    /**
     * Uses the system display metrics and truncates; for example, 1.5 dp at density 3.0 gives 4.
     */
    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Caches the first context's density in a static field and rounds; for example, 1.5 dp at
     * density 3.0 gives 5.
     */
    public static int dp2px(Context context, float dpValue) {
        if (0 == scale) {
            scale = context.getResources().getDisplayMetrics().density;
        }

        return (int) (dpValue * scale + 0.5f);
    }

    public static String genContentWithQuotes(String content) {
        return "“" + content + "”";
    }

    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    /**
     * True only when the biz type equals 30023.
     */
    public static boolean isPsnger() {
        return UserInfos.a().b().getBizType() == 30023;
    }

}
