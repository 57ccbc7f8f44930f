/*
 * Turns a hyphen-separated language tag into a Locale, falling back to the system default.
 */
package com.didi.safety.onesdk.manager;

import java.util.Locale;

public class LocaleUtils {

    /**
     * 根据语言区域配置转换成对应的Locale对象
     *
     * @return 如果无法转换，返回系统的默认语言区域
     */
    public static Locale parseLocale(String tag) {
        if (tag == null || tag.isEmpty()) {
            return Locale.getDefault();
        }
        // "zh-CN" gives language zh and country CN, "en" gives language only, and three parts such
        // as "zh-Hans-CN" give the default.
        String[] tokens = tag.split("-");
        Locale locale;
        if (tokens.length == 1) {
            locale = new Locale(tokens[0]);
        } else if (tokens.length == 2) {
            locale = new Locale(tokens[0], tokens[1]);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
