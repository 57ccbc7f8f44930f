/*
 * Process-wide entry point for event reporting. init must run before any report: it builds a
 * GreatWallLogReport from the params and HttpUtils.getReportUrl, then sends the start event. Every
 * report method routes through sendEvent, which forwards to that reporter. Calling init again
 * replaces the reporter and sends another start event.
 */
package com.didi.greatwall.frame.report;

import android.content.Context;
import android.util.Log;

import com.didi.greatwall.frame.http.HttpUtils;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class LogReport {

    /**
     * Holder class: the JVM initializes Instance only on the first getInstance call, which gives
     * lazy, thread-safe creation of the shared object.
     */
    public static final class Instance {
        public static final LogReport instance = new LogReport();
    }

    public static LogReport getInstance() {
        return Instance.instance;
    }

    public GreatWallLogReport logReporter;

    public LogReport() {
    }

    public void init(final Context context, GreatWallParams params) {
        AppContextHolder.b(context);

        // The value of params.getData() is passed in the appId position.
        logReporter = new GreatWallLogReport(context, params.getToken(), params.getGreatId(), params.getData(), HttpUtils.getReportUrl());

        reportStart();
    }

    public void report(String event) {
        sendEvent(event, null, null);
    }

    public void report(String event, Map<String, Object> exts) {
        sendEvent(event, exts, null);
    }

    public void reportCode(String event, int code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        sendEvent(event, map, null);
    }

    public final void reportStart() {
        sendEvent("1", null, null);
    }

    /**
     * The message and stack trace go into errDetail, not exts, so GreatWallLogReport.sendLog sets
     * this record's eventDetail to "{}".
     */
    public void reportException(Exception e) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("desc", e.getMessage());
        map.put("st", Log.getStackTraceString(e));
        sendEvent("-110", null, map);
    }

    /**
     * Before init, logReporter is null and the null check drops the event.
     */
    public void sendEvent(String event, Map<String, Object> exts, Map<String, Object> errDetail) {
        CheckUtils.a(logReporter != null, "logReporter==null!!!");

        if (logReporter != null) {
            logReporter.sendLog(event, exts, errDetail);
        }
    }
}
