/*
 * Returns language and country values that are fetched once from WsgSecInfo and cached while
 * non-empty, plus the default time zone's display name, read fresh on each call.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.TimeZone;

public class LocaleCollector {
    public static String language;
    public static String country;

    public static String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            language = WsgSecInfo.v();
        }
        return language;
    }

    public static String getCountry() {
        if (TextUtils.isEmpty(country)) {
            country = WsgSecInfo.V();
        }
        return country;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName();
    }

}
