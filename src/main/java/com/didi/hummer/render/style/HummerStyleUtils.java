package com.didi.hummer.render.style;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.render.utility.RemUtil;
import com.didi.hummer.render.utility.YogaAttrUtils;

/**
 * Turns script sizes into pixels: a number or a plain numeric text is dp, "Npx" is px of the
 * 750 px design width, "Ndp" is dp.
 */
public class HummerStyleUtils {

    /** The size in pixels; 0 for a value that is no size. */
    public static float g(Object value) {
        if (value instanceof Number) {
            return DPUtil.a(HummerSDK.appContext, ((Number) value).floatValue());
        }
        if (!(value instanceof String)) {
            return 0;
        }
        String s = ((String) value).trim().toLowerCase();
        if (YogaAttrUtils.g(s)) {
            return RemUtil.c(Float.parseFloat(s.substring(0, s.length() - 2)));
        }
        if (s.endsWith("dp")) {
            s = s.substring(0, s.length() - 2);
        }
        return YogaAttrUtils.f(s) ? DPUtil.a(HummerSDK.appContext, Float.parseFloat(s)) : 0;
    }

    /**
     * As g, but when percent is allowed a text "N%" gives the ratio N/100 (a size relative to its
     * container) in place of pixels.
     */
    public static float h(Object value, boolean percent) {
        if (percent && value instanceof String) {
            String s = ((String) value).trim();
            if (s.endsWith("%")) {
                return Float.parseFloat(s.substring(0, s.length() - 1)) / 100f;
            }
        }
        return g(value);
    }
}
