/*
 * Classifies region and phone values: the trip country read from PayBaseParamUtil, substring
 * checks on locale-like strings, and comparisons against a fixed country code and an inclusive
 * virtual number range.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class AreaUtil {

    public static final int PHONE_COUNTRY_CODE = 357;

    public static final int VIRTUAL_PHONE_RANGE_START = 886500000;
    public static final int VIRTUAL_PHONE_RANGE_END = 886599999;

    public static String getTripCountry(Context context) {
        return PayBaseParamUtil.getStringParam(context, "trip_country");
    }

    public static boolean isChinaRegion(Context context) {
        String country = getTripCountry(context);
        // An empty country also counts as China region; a null country matches none of the
        // literals, since equalsIgnoreCase(null) is false.
        return "".equalsIgnoreCase(country) || "CN".equalsIgnoreCase(country)
                || "HK".equalsIgnoreCase(country) || "TW".equalsIgnoreCase(country);
    }

    public static boolean isJapanRegion(Context context) {
        String country = getTripCountry(context);
        return "JP".equalsIgnoreCase(country);
    }

    public static boolean isZhRegion(final String country) {
        // Matching uses contains after upper-casing, so a value such as "zh_CN" passes both
        // isZhRegion and isCnRegion.
        return !TextUtils.isEmpty(country) && country.toUpperCase().contains("ZH");
    }

    public static boolean isCnRegion(final String country) {
        return !TextUtils.isEmpty(country) && country.toUpperCase().contains("CN");
    }

    public static boolean isHkRegion(final String country) {
        return !TextUtils.isEmpty(country) && country.toUpperCase().contains("HK");
    }

    public static boolean isTwRegion(final String country) {
        return !TextUtils.isEmpty(country) && country.toUpperCase().contains("TW");
    }

    public static boolean isEnRegion(final String country) {
        return !TextUtils.isEmpty(country) && country.toUpperCase().contains("EN");
    }


    public static boolean isPhoneCountryCode(int code) {
        return code == PHONE_COUNTRY_CODE;
    }

    public static boolean isVirtualPhoneNumber(int uid) {
        // Both bounds are inclusive: 886500000 and 886599999 return true, 886600000 does not.
        return uid >= VIRTUAL_PHONE_RANGE_START && uid <= VIRTUAL_PHONE_RANGE_END;
    }
}
