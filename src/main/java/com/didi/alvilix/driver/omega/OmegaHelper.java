/*
 * Static helpers that build analytics events through the Omega SDK and send them. Most methods
 * create an event from a key, attach a fixed set of attributes such as did, oid, page, state or
 * servicetype, and call Omega.trackEvent straight away. The newEvent methods only build the event,
 * so the caller must pass it to trackEvent to send it. Errors go through the separate
 * Omega.trackError path. Among the static format fields, only DATE_TIME_FORMAT is used, and only
 * by trackDeadline, which is synchronized.
 */
package com.didi.alvilix.driver.omega;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * OmegaTracker 帮助类
 *
 */

public class OmegaHelper {

    private static final String TAG = "OmegaHelper";
    private static final String IMAGE_NAME_FORMAT = "%s-%s-%d-%d.jpg";
    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so any method that uses this
     * shared instance must synchronize, as trackDeadline does.
     */
    private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static void trackWorkState(String key, int state) {
        // A null or empty key returns before an event is built; many other methods here skip this
        // check and pass the key straight to Omega.
        if (TextUtils.isEmpty(key))
            return;

        Event event = Omega.newEvent(key);
        // Only 0 and 1 are mapped to words; any other state still sends the event, just without a
        // state attribute.
        switch (state) {
            case 0:
                event.putAttr("state", "offwork");
                break;
            case 1:
                event.putAttr("state", "work");
                break;
        }
        Omega.trackEvent(event);
    }

    public static void trackEventWithDidPage(String key, String page, String did) {
        if (TextUtils.isEmpty(key))
            return;

        Event event = Omega.newEvent(key);
        // did and page are attached even when they are null or empty, unlike trackPage, which
        // leaves out an empty page.
        event.putAttr("did", did);
        event.putAttr("page", page);
        Omega.trackEvent(event);
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not safe across threads. The instant is
     * formatted in the device's default time zone, so 0 ms gives 1970-01-01 08:00:00 on a UTC+8
     * device.
     */
    public static synchronized void trackDeadline(String key, long timeMillis) {
        Event event = Omega.newEvent(key);
        event.putAttr("dealine", DATE_TIME_FORMAT.format(new Date(timeMillis)));
        Omega.trackEvent(event);
    }

    public static void trackSosEnter(String page) {
        Event event = Omega.newEvent("desd_d_x_sos_enter_ck");
        event.putAttr("page", page);
        Omega.trackEvent(event);
    }

    /**
     * App Runtime 事件埋点
     *
     * @param page activity or pageName
     */
    public static void trackAppWillBackground(String page) {
        Event event = Omega.newEvent("desd_d_x_dev_app_will_bg");
        event.putAttr("page", page);

        Omega.trackEvent(event);
    }

    public static void trackAppWillForeground(String page) {
        Event event = Omega.newEvent("desd_d_x_dev_app_will_fg");
        event.putAttr("page", page);

        Omega.trackEvent(event);
    }

    /**
     * 专门用于错误日志上报
     *
     * @param category 错误分类
     * @param errno    错误码
     * @param errmsg   错误信息
     */
    public static void trackError(String category, String errno, String errmsg) {
        trackErrorWithExtras(category, errno, errmsg, null);
    }

    /**
     * @param category 错误分类
     * @param errno    错误码
     * @param errmsg   错误信息
     * @param extras   额外的错误信息
     */
    public static void trackErrorWithExtras(String category, String errno, String errmsg, Map<String, Object> extras) {
        // A null or empty errno is replaced by "0", so every error carries a code; extras may be
        // null, as trackError passes it.
        Omega.trackError(category, TextUtils.isEmpty(errno) ? "0" : errno, errmsg, extras);
    }

    /**
     * Builds an event without sending it; pass the result to trackEvent to report it.
     */
    public static Event newEvent(String key) {
        return Omega.newEvent(key);
    }

    public static Event newEventWithDid(String key, long did) {
        Event event = newEvent(key);
        event.putAttr("did", did);
        return event;
    }

    public static Event newEventWithDidOid(String key, long did, long oid) {
        Event event = newEvent(key);
        event.putAttr("did", did);
        event.putAttr("oid", oid);
        return event;
    }

    public static Event newEventWithAttrs(String key, Map<String, Object> attrs) {
        Event event = Omega.newEvent(key);

        if (!CommonUtils.isEmpty(attrs)) {
            event.putAllAttrs(attrs);
        }

        return event;
    }

    public static void trackEvent(Event event) {
        // A null event is ignored rather than handed to Omega.
        if (event != null) {
            Omega.trackEvent(event);
        }
    }

    public static void trackEventName(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Sends a bare event by name, with no attributes.
            Omega.trackEvent(key);
        }
    }

    public static void trackEventWithDid(String key, long did) {
        Event event = Omega.newEvent(key);
        event.putAttr("did", did);
        Omega.trackEvent(event);
    }

    public static void trackEventWithDidOid(String key, long did, long oid) {
        Event event = Omega.newEvent(key);
        event.putAttr("did", did);
        event.putAttr("oid", oid);
        Omega.trackEvent(event);
    }

    public static void trackEventWithOidOnly(String key, long oid, boolean only) {
        Event event = Omega.newEvent(key);
        // An oid of zero or less is left out; trackEventOnly relies on this by passing 0, so its
        // events carry only the only flag.
        if (oid > 0) {
            event.putAttr("oid", oid);
        }

        if (only) {
            // The flag goes out as the string "1" or "0", not as a boolean.
            event.putAttr("only", "1");
        } else {
            event.putAttr("only", "0");
        }

        Omega.trackEvent(event);
    }

    public static void trackEventWithAttrs(String key, Map<String, Object> attrs) {
        Event event = Omega.newEvent(key);

        if (!CommonUtils.isEmpty(attrs)) {
            event.putAllAttrs(attrs);
        }

        Omega.trackEvent(event);
    }

    public static void trackEventOnly(String key, boolean only) {
        trackEventWithOidOnly(key, 0, only);
    }

    public static void trackServiceTypeC(String key) {
        Event event = Omega.newEvent(key);
        // Tags the event with servicetype "c"; the P variants do the same with "p".
        event.putAttr("servicetype", "c");
        Omega.trackEvent(event);
    }

    public static void trackServiceTypeCWithIds(String key, long did, long oid) {
        Event event = Omega.newEvent(key);
        event.putAttr("servicetype", "c");
        event.putAttr("did", did);
        event.putAttr("oid", oid);
        Omega.trackEvent(event);
    }

    public static void trackEventFrom(String key, String from) {
        if (!TextUtils.isEmpty(key)) {
            Event event = Omega.newEvent(key);

            // An empty from is left out, while an empty key sends nothing at all.
            if (!TextUtils.isEmpty(from)) {
                event.putAttr("from", from);
            }

            Omega.trackEvent(event);
        }
    }

    public static void trackServiceTypeP(String key) {
        Event event = Omega.newEvent(key);
        event.putAttr("servicetype", "p");
        Omega.trackEvent(event);
    }

    public static void trackServiceTypePWithIds(String key, long did, long oid) {
        Event event = Omega.newEvent(key);
        event.putAttr("servicetype", "p");
        event.putAttr("did", did);
        event.putAttr("oid", oid);
        Omega.trackEvent(event);
    }

    public static void trackPrivilege(String key) {
        Event event = Omega.newEvent(key);
        event.putAttr("type", "privilege");
        Omega.trackEvent(event);
    }

    public static void trackState(String key, int state) {
        Event event = Omega.newEvent(key);
        // The integer goes through unchanged, unlike trackWorkState, which maps 0 and 1 to words.
        event.putAttr("state", state);
        Omega.trackEvent(event);
    }

    public static void trackResult(String key, boolean result) {
        Event event = Omega.newEvent(key);
        // true is reported as "0" and false as "1"; trackValue uses the same mapping.
        event.putAttr("result", result ? "0" : "1");
        trackEvent(event);
    }

    public static void trackRights(String key) {
        Event event = Omega.newEvent(key);
        event.putAttr("type", "rights");
        Omega.trackEvent(event);
    }

    public static void trackValue(String key, boolean value) {
        Event event = Omega.newEvent(key);
        event.putAttr("value", value ? "0" : "1");
        trackEvent(event);
    }

    public static void trackDriverState(String key) {
        Event event = Omega.newEvent(key);
        // The driver state is read from LogicProxy at call time, so the event records the state at
        // the moment of tracking.
        event.putAttr("driverState", LogicProxy.getDriverState());
        Omega.trackEvent(event);
    }

    public static void trackOid(String key, long oid) {
        Event event = Omega.newEvent(key);
        event.putAttr("oid", oid);
        Omega.trackEvent(event);
    }

    public static void trackOidType(String key, long oid, int type) {
        Event event = Omega.newEvent(key);
        event.putAttr("oid", oid);
        event.putAttr("type", type);
        Omega.trackEvent(event);
    }

    public static void trackPage(String key, String page) {
        if (!TextUtils.isEmpty(key)) {
            Event event = Omega.newEvent(key);

            if (!TextUtils.isEmpty(page)) {
                event.putAttr("page", page);
            }

            Omega.trackEvent(event);
        }
    }

    public static void trackSid(String key, String sid) {
        Event event = Omega.newEvent(key);
        event.putAttr("sid", sid);
        Omega.trackEvent(event);
    }

}
