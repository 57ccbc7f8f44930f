package com.didi.alvilix.driver.base.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * How long the driver stays on a web, Hummer or game page. A page's record starts when it comes
 * to the front and ends when it leaves it; the end reports the url and the time stayed as an
 * Omega event. DJApplication switches it on at start.
 */
public class PageStayTimeUtil {

    public static final String EVENT_PAGE_STAY_TIME = "dj_page_stay_time";

    private static volatile boolean sEnable;
    private static String sUrl;
    private static long sStartTime;

    private PageStayTimeUtil() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static synchronized void startRecord(String url) {
        if (!sEnable || TextUtils.isEmpty(url)) {
            return;
        }
        sUrl = url;
        sStartTime = SystemClock.elapsedRealtime();
    }

    /** Ends the open record and reports it; {@code exit} tells whether the page is closing. */
    public static synchronized void stopRecord(boolean exit) {
        if (!sEnable || sUrl == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("url", sUrl);
        params.put("stay_time", SystemClock.elapsedRealtime() - sStartTime);
        params.put("exit", exit ? 1 : 0);
        sUrl = null;
        Omega.trackEvent(EVENT_PAGE_STAY_TIME, params);
    }

    /** Same as {@link #startRecord}. */
    public static void onPageStart(String url) {
        startRecord(url);
    }

    /** Same as {@link #startRecord}. */
    public static void onPageResume(String url) {
        startRecord(url);
    }

    /** Same as {@link #startRecord}. */
    public static void recordPageEnter(String url) {
        startRecord(url);
    }

    /** Same as {@link #stopRecord}. */
    public static void onPageStop(boolean exit) {
        stopRecord(exit);
    }

    /** Same as {@link #stopRecord}. */
    public static void onPagePause(boolean exit) {
        stopRecord(exit);
    }
}
