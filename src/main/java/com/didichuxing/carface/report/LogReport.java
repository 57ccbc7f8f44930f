/*
 * A process-wide singleton front for one CarFaceLogReport. init must run before any event is
 * delivered: it builds the reporter from the session parameters and then reports event "1". Every
 * log call goes through logEventInternal or logJsonEvent, which run CheckUtils.check on a missing
 * reporter and then skip the call when it is still null. Calling init again replaces the reporter,
 * so later events use the new session.
 */
package com.didichuxing.carface.report;

import android.content.Context;
import android.util.Log;

import com.didichuxing.carface.DiCarFace;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.dfbasesdk.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReport {
    private CarFaceLogReport reporter;

    /**
     * Holder class: the JVM creates the instance the first time Instance is loaded, which happens
     * on the first getInstance call.
     */
    public static final class Instance {
        public static final LogReport instance = new LogReport();

        private Instance() {
        }
    }

    public static LogReport getInstance() {
        return Instance.instance;
    }

    private void reportStart() {
        logEventInternal("1", null, null);
    }

    public void init(Context context, DiCarFaceParameters params) {
        reporter = new CarFaceLogReport(
                context, params.getToken(), params.getSessionId(), DiCarFace.getAppKey(),
                HttpUtils.getReportUrl()
        );
        // Runs after reporter is assigned, so the start event goes through the new reporter.
        reportStart();
    }

    public void logEvent(String eventId) {
        logEventInternal(eventId, null, null);
    }

    // 上传事件，eventDetail为null时上报{}
    public void logEventWithDetail(String eventId, Map<String, Object> eventDetail) {
        logEventInternal(eventId, eventDetail, null);
    }

    // 上传事件
    public void logEventInternal(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        // CheckUtils flags a call made before init; the null guard after it keeps such a call from
        // throwing here.
        CheckUtils.check(reporter != null, "logReporter==null!!!");
        if (reporter != null) {
            reporter.logEventWithMaps(eventId, eventDetail, extra);
        }
    }

    public void logJsonEvent(String eventId, JSONObject eventDetail, JSONObject extra) {
        CheckUtils.check(reporter != null, "logReporter==null!!!");
        if (reporter != null) {
            reporter.logJsonEvent(eventId, eventDetail, extra);
        }
    }

    /**
     * Builds the same {"code": code} detail as CarFaceLogReport.logCodeEvent, but routes it
     * through the null check.
     */
    public void logCodeEvent(String eventId, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        logEventInternal(eventId, map, null);
    }

    /**
     * Sends event "-110" with a null detail, so eventDetail is "{}". The message, which may be
     * null, and the full stack trace go in the extra map under "desc" and "st".
     */
    public void logException(Exception e) {
        Map<String, Object> map = new HashMap<>();
        map.put("desc", e.getMessage());
        map.put("st", Log.getStackTraceString(e));
        logEventInternal("-110", null, map);
    }

    // 设置能否采集wsg内容
    public void setWsgCollectEnabled(boolean enabled) {
        // Before init both switch setters do nothing.
        if (reporter != null) {
            reporter.setWsgCollectEnabled(enabled);
        }
    }

    // 设置能否开启数据上报功能
    public void setDigitalReportEnabled(boolean enabled) {
        if (reporter != null) {
            reporter.setDigitalReportEnabled(enabled);
        }
    }
}
