/*
 * Records the latest crash, JS error, network error and foreground page as timestamped JSON
 * strings in global preferences. On a later launch it reads them back and sends one analytics
 * event if the app came back soon after the last page record. Each save method overwrites a single
 * key. Each get method parses that key back and returns null when the value is empty or cannot be
 * parsed. fetchRebootAppInfo gates the work on a remote toggle, reports through
 * triggerReBootLogEvent, then applies a detection period through startDetectPeriod. Exceptions are
 * logged through PLog and never propagated to callers.
 */
package com.didi.alvilix.driver.base.log.reboot;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseHummerActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ReBootLogManager {

    public static final String JS_ERROR_MSG_KEY = "LAST_JS_ERROR_MSG";
    public static final String NET_ERROR_MSG_KEY = "LAST_NET_ERROR_MSG";
    public static final String CRASH_MSG_KEY = "LAST_CRASH_MSG";
    public static final String PAGE_INFO_KEY = "LAST_PAGE_INFO";

    public static final String LOG_TAG = "ReBootLogManager";


    /**
     * Parses the crash record, returning null when none is stored or the JSON is malformed; after
     * triggerReBootLogEvent reports a crash it overwrites this key, so later calls return null
     * until saveCrashMsg runs again.
     */
    public static CrashInfo getCrashInfo() {
        try {
            String crashInfo = PrefGlobal.getString(CRASH_MSG_KEY, "");
            if (!TextUtils.isEmpty(crashInfo)) {
                Gson gson = new Gson();
                return gson.fromJson(crashInfo, CrashInfo.class);
            }
        } catch (Exception e) {
            PLog.info(LOG_TAG, "getCrashMsg error");
        }
        return null;
    }

    /**
     * The page record's time serves as the kill time in triggerReBootLogEvent, so a null result
     * here means no reboot event can be sent.
     */
    public static CurrentPageInfo getCurrentPageInfo() {
        try {
            String pageInfo = PrefGlobal.getString(PAGE_INFO_KEY, "");
            if (!TextUtils.isEmpty(pageInfo)) {
                Gson gson = new Gson();
                CurrentPageInfo currentPageInfo = gson.fromJson(pageInfo, CurrentPageInfo.class);
                return currentPageInfo;
            }
        } catch (Exception e) {
            PLog.info(LOG_TAG, "getCurrentPageInfo error");
        }
        return null;
    }

    /**
     * Returns only the most recent JS error, because saveJSErrorMsg overwrites the key on each
     * call.
     */
    public static JSErrorInfo getJSErrorInfo() {
        try {
            String jsErrorInfo = PrefGlobal.getString(JS_ERROR_MSG_KEY, "");
            if (!TextUtils.isEmpty(jsErrorInfo)) {
                Gson gson = new Gson();
                JSErrorInfo jsErrorObj = gson.fromJson(jsErrorInfo, JSErrorInfo.class);
                return jsErrorObj;
            }
        } catch (Exception e) {
            PLog.info(LOG_TAG, "getJSErrorInfo error");
        }
        return null;
    }

    /**
     * Returns only the most recent network error, because saveNetErrorMsg overwrites the key on
     * each call.
     */
    public static NetErrorInfo getNetErrorInfo() {
        try {
            String netInfo = PrefGlobal.getString(NET_ERROR_MSG_KEY, "");
            if (!TextUtils.isEmpty(netInfo)) {
                Gson gson = new Gson();
                NetErrorInfo netObj = gson.fromJson(netInfo, NetErrorInfo.class);
                return netObj;
            }
        } catch (Exception e) {
            PLog.info(LOG_TAG, "getNetErrorInfo error");
        }
        return null;
    }

    /**
     * The toggle must be allowed and its "enable" parameter must be nonzero before anything else
     * runs; a missing parameter reads as 0, which disables the report. The report is sent before
     * the detection period is applied.
     */
    public static void fetchRebootAppInfo() {
        IToggle toggle = Apollo.getToggle("dj_fetch_reboot_app_info");
        if (toggle.allow()) {
            int enable = toggle.getExperiment().getParam("enable", 0);
            if (enable == 0) {
                PLog.info(LOG_TAG, "dj_fetch_reboot_app_info enable == 0");
                return;
            }
            triggerReBootLogEvent(toggle);
            startDetectPeriod(toggle);
        } else {
            PLog.info(LOG_TAG, "dj_fetch_reboot_app_info apollo toggle disAllow");
        }
    }

    /**
     * Keeps only the latest crash, stamped with the wall-clock time at which it was saved rather
     * than any time carried in the message.
     */
    public static void saveCrashMsg(String msg) {
        try {
            CrashInfo crashInfo = new CrashInfo();
            crashInfo.setMessage(msg);
            crashInfo.setTime(System.currentTimeMillis());
            Gson gson = new Gson();
            PrefGlobal.putString(CRASH_MSG_KEY, gson.toJson(crashInfo));
        } catch (Exception e) {
            PLog.info(LOG_TAG, "saveCrashMsg error");
        }
    }


    public static void saveCurrentPageInfo() {
        try {
            Activity top = ActivityMaintenance.getInstance().getTopActivity();
            // With no top activity, the previous page record stays as it was.
            if (top == null) {
                return;
            }
            String place = "";
            String pageType = "";
            if (top instanceof WebViewActivity) {
                place = ((WebViewActivity) top).getUrl();
                pageType = "h5";
            } else if (top instanceof BaseHummerActivity) {
                place = ((BaseHummerActivity) top).getPageInfoName();
                pageType = "hummer";
            } else {
                place = "native://" + top.getClass().getName();
                pageType = "native";
            }
            CurrentPageInfo pageInfo = new CurrentPageInfo();
            pageInfo.setTime(System.currentTimeMillis());
            pageInfo.setPage(place);
            pageInfo.setPageType(pageType);
            Gson gson = new Gson();
            PrefGlobal.putString(PAGE_INFO_KEY, gson.toJson(pageInfo));
        } catch (Exception e) {
            PLog.info(LOG_TAG, "saveCurrentPageInfo error");
        }
    }

    public static void saveJSErrorMsg(String name, String stack) {
        try {
            JSErrorInfo jsObj = new JSErrorInfo();
            jsObj.setName(name);
            jsObj.setStack(stack);
            jsObj.setTime(System.currentTimeMillis());
            Gson gson = new Gson();
            PrefGlobal.putString(JS_ERROR_MSG_KEY, gson.toJson(jsObj));
        } catch (Exception e) {
            PLog.info(LOG_TAG, "saveJSErrorMsg error");
        }
    }

    /**
     * The URL is stored in the name field and later reported as api_err_name.
     */
    public static void saveNetErrorMsg(String url, int code) {
        try {
            NetErrorInfo jsObj = new NetErrorInfo();
            jsObj.setCode(code);
            jsObj.setName(url);
            jsObj.setTime(System.currentTimeMillis());
            Gson gson = new Gson();
            PrefGlobal.putString(NET_ERROR_MSG_KEY, gson.toJson(jsObj));
        } catch (Exception e) {
            PLog.info(LOG_TAG, "saveNetErrorMsg error");
        }
    }

    /**
     * A missing, zero or negative "detect_period" leaves AliveHandlerThread's period unchanged.
     */
    public static void startDetectPeriod(IToggle toggle) {
        int detectPeriod = toggle.getExperiment().getParam("detect_period", 0);
        PLog.info(LOG_TAG, "dj_fetch_reboot_app_info detectPeriod = " + detectPeriod);
        if (detectPeriod > 0) {
            AliveHandlerThread.getInstance().setDetectPeriod(detectPeriod);
        }
    }

    /**
     * Builds and sends the reboot event when the saved page time is within "reboot_interval"
     * seconds of now, attaching whichever crash, network and JS error records exist; a record that
     * is absent simply omits its keys.
     */
    public static void triggerReBootLogEvent(IToggle toggle) {
        try {
            int filterOnline = toggle.getExperiment().getParam("filter_online", 0);
            // When "filter_online" is 1, a login type of 0 skips reporting entirely, and the crash
            // record is left in place for a later launch.
            if (filterOnline == 1) {
                int workState = LogicProxy.getLoginType();
                if (workState == 0) {
                    PLog.info(LOG_TAG, "dj_fetch_reboot_app_info  filterOnline == 1 && workState == 0");
                    return;
                }
            }

            CurrentPageInfo lastPageInfo = getCurrentPageInfo();
            boolean isTriggerEvent = false;
            if (lastPageInfo == null) {
                PLog.info(LOG_TAG, "lastPageInfo is empty");
                return;
            }
            long killTime = lastPageInfo.getTime();
            long launchTime = System.currentTimeMillis();
            int rebootInterval = toggle.getExperiment().getParam("reboot_interval", 0);
            // The interval is in seconds and converted to milliseconds. For example, with an
            // interval of 30, a page saved at 1000000 and a launch at 1025000, the gap is 25000,
            // which is at most 30000, so the event fires. A launch at 1031000 does not fire. With
            // the default of 0, only a gap of zero or less fires.
            if (launchTime - killTime <= rebootInterval * 1000) {
                isTriggerEvent = true;
            }
            if (isTriggerEvent) {
                Map<String, Object> params = new HashMap<>();
                params.put("page", lastPageInfo.getPage());
                params.put("page_type", lastPageInfo.getPageType());

                CrashInfo crashInfo = getCrashInfo();
                if (crashInfo != null) {
                    params.put("has_crash", 1);
                    params.put("crash_time", crashInfo.getTime());
                    params.put("crash_message", crashInfo.getMessage());
                    // Only the crash record is cleared after it is reported; the network and JS
                    // error records are left in place.
                    PrefGlobal.putString(CRASH_MSG_KEY, "");
                }

                NetErrorInfo netErrorInfo = getNetErrorInfo();
                if (netErrorInfo != null) {
                    params.put("api_err_time", netErrorInfo.getTime());
                    params.put("api_err_code", netErrorInfo.getCode());
                    params.put("api_err_name", netErrorInfo.getName());
                }

                JSErrorInfo jsErrorInfo = getJSErrorInfo();
                if (jsErrorInfo != null) {
                    params.put("js_err_name", jsErrorInfo.getName());
                    params.put("js_err_stack", jsErrorInfo.getStack());
                    params.put("js_err_time", jsErrorInfo.getTime());
                }
                // kill_time is the last saved page time, not a recorded process exit.
                params.put("kill_time", killTime);
                params.put("launch_time", launchTime);
                OmegaHelper.trackEventWithParams("alvilix_reboot_app_info_bt", params);
            }
        } catch (Exception e) {
            PLog.error(LOG_TAG, "triggerReBootLogEvent error" + e.toString());
        }

    }

    /**
     * JSON shape of the PAGE_INFO_KEY value; Gson maps the public field names directly to JSON
     * keys.
     */
    public static class CurrentPageInfo {
        public long time;
        public String page;
        public String pageType;
        public long autoKill;

        public long getAutoKill() {
            return autoKill;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String type) {
            this.pageType = type;
        }
    }

    /**
     * JSON shape of the CRASH_MSG_KEY value written by saveCrashMsg.
     */
    public static class CrashInfo {
        public long time;
        public String message;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * JSON shape of the JS_ERROR_MSG_KEY value written by saveJSErrorMsg.
     */
    public static class JSErrorInfo {
        public long time;
        public String name;
        public String stack;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStack() {
            return stack;
        }


        public void setStack(String stack) {
            this.stack = stack;
        }
    }

    /**
     * JSON shape of the NET_ERROR_MSG_KEY value; name holds the request URL and code holds
     * whatever int the caller passed.
     */
    public static class NetErrorInfo {
        public long time;
        public String name;
        public int code;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

    }
}
