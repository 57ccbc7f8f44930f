package com.didichuxing.dfbasesdk.utils;

/**
 * 提供字符串到数字的转换
 */
public class StrToNumUtils {

    /**
     * 转换字符串为float
     * @param str 要转换的字符串
     * @return 转换后的float如果转换失败,则返回0
     */
    public static float parseFloat(String str) {
        return parseFloatOrDefault(str, 0f);

    }

    /**
     * 转换字符串为float
     * @param str       要转换的字符串
     * @param defVal    转换失败的默认返回值
     * @return          转换后的float
     */
    public static float parseFloatOrDefault(String str, float defVal) {
        // Null, empty or malformed strings raise a RuntimeException here. It is reported and the
        // default is returned, so a real 0 and a failure look the same.
        try {
            return Float.parseFloat(str);
        } catch(RuntimeException e) {
            CheckUtils.reportException(e);
            return defVal;
        }
    }

    /**
     * 转换字符串为int
     * @param str 要转换的字符串
     * @return 转换后的int如果转换失败,则返回0
     */
    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    /**
     * 转换字符串为int
     * @param str       要转换的字符串
     * @param defVal    转换失败的默认返回值
     * @return 转换后的int
     */
    public static int parseIntOrDefault(String str, int defVal) {
        try {
            // No trimming is done, so " 12" fails and the default is returned. Out-of-range values
            // like "3000000000" fail as well.
            return Integer.parseInt(str);
        } catch(RuntimeException e) {
            CheckUtils.reportException(e);
            return defVal;
        }
    }

    /**
     * 转换字符串为long
     * @param str 要转换的字符串
     * @return    转换后的long如果转换失败,则返回0
     */
    public static long parseLong(String str) {
        return parseLongOrDefault(str, 0);
    }

    /**
     * 转换字符串为long
     * @param str       要转换的字符串
     * @param defVal    转换失败的默认返回值
     * @return          转换后的long
     */
    public static long parseLongOrDefault(String str, long defVal) {
        try {
            return Long.parseLong(str);
        } catch(RuntimeException e) {
            CheckUtils.reportException(e);
            return defVal;
        }
    }

    /**
     * 转换字符串为double
     * @param str 要转换的字符串
     * @return    转换后的double如果转换失败,则返回0
     */
    public static double parseDouble(String str) {
        return parseDoubleOrDefault(str, 0);
    }

    /**
     * 转换字符串为double
     * @param str       要转换的字符串
     * @param defVal    转换失败的默认返回值
     * @return          转换后的double
     */
    public static double parseDoubleOrDefault(String str, double defVal) {
        try {
            // Accepts forms Double.parseDouble allows, such as "1e3" giving 1000.0 and "NaN".
            return Double.parseDouble(str);
        } catch(RuntimeException e) {
            CheckUtils.reportException(e);
            return defVal;
        }
    }

}
