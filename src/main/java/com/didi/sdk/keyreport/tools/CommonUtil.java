package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The one-key report's shared helpers: who reports (driver or passenger), which protocol a history
 * request speaks, the device's last location, the parameters as log text and the timing events.
 */
public class CommonUtil {

    /** The user's ticket for the user-experience requests, see HeaderInterception. */
    static volatile String userExpToken;

    public static void setUserExpToken(String token) {
        userExpToken = token;
    }

    /** True when the report's user type is the driver's ("1"); passengers are "2". */
    public static boolean isDriverClient(FixInfo fixInfo) {
        return fixInfo != null && Constant.USER_TYPE_DRIVER.equals(fixInfo.getUsertype());
    }

    /**
     * The history list speaks the new protocol when the caller hands its parameters in as
     * extendValue; without it the old, order-based request is sent.
     */
    public static boolean isNewAPiVersion(ReportHistoryParameter parameter) {
        return parameter != null && !TextUtils.isEmpty(parameter.extendValue);
    }

    /** The last location the location service got, or null before it got one. */
    public static DIDILocation getLocation(Context context) {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context.getApplicationContext()).getLastLocation();
    }

    /**
     * The folder a report's media of one kind ("screenshot", ...) is kept in: under the app's
     * external cache where there is one, else its internal cache.
     */
    public static File getMediaDir(Context context, String type) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(new File(base, "keyreport"), type);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The request's parameters as one line of log text, key=value joined by '&'. */
    public static String getCurrentParam(Map<?, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    /**
     * Tracks how long a report request took: its duration in milliseconds and its bucket (1 failed,
     * 2 slower than a second, 3 in time), with the order's state and the page it came from.
     */
    public static void trackEvent1(String eventId, String orderStatus, String pageId, long duration, int interval,
                                   FixInfo fixInfo) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("order_status", orderStatus);
        attrs.put("entrance_id", pageId);
        attrs.put("duration", duration);
        attrs.put("interval", interval);
        attrs.put("usertype", fixInfo == null ? "" : fixInfo.getUsertype());
        Omega.trackEvent(eventId, attrs);
    }
}
