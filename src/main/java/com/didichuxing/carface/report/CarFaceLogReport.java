/*
 * Builds event reports for one session and hands each one to a CfReportHelper. The constructor
 * stores the session identity and reads the device descriptors once. Each log method gets a fresh
 * LogReportParams from buildParams, fills eventDetail with a JSON string and passes it to
 * sendParams. The convenience methods all funnel into logEventWithMaps, so a null detail goes out
 * as "{}". The two switch setters pass straight to the helper, which persists them.
 */
package com.didichuxing.carface.report;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarFaceLogReport {

    private final String sessionId;
    private final String deviceId;
    private final String appKey;
    private String token;

    /**
     * Holds the application context rather than the caller's context, so the helper built below
     * does not keep an Activity alive.
     */
    private final Context appContext;
    private final CfReportHelper reportHelper;
    /**
     * Read once in the constructor and reused for every event.
     */
    private final String cpuInfo;

    /**
     * Filled in the constructor's try block; if a WsgSecInfo call throws, that field and the ones
     * after it stay null and every report carries null for them.
     */
    private String clientOS;
    private String model;
    private String appVersion;
    private String userAgent;

    public CarFaceLogReport(Context ctx, String token, String sessionId, String appKey, String deviceId) {
        this.appContext = ctx.getApplicationContext();
        this.token = token;
        this.sessionId = sessionId;
        this.appKey = appKey;
        this.deviceId = deviceId;

        this.cpuInfo = SystemUtils.getCpuInfo();
        reportHelper = new CfReportHelper(appContext);

        try {
            model = WsgSecInfo.getModel(ctx);
            clientOS = "Android " + WsgSecInfo.getOsVersion(ctx);
            appVersion = WsgSecInfo.getAppVersion(ctx);
            // For example, OS version "13", package "p" and app version "2.0" give "Android/13
            // p/2.0".
            userAgent = String.format("Android/%s %s/%s", WsgSecInfo.getOsVersion(ctx), WsgSecInfo.getPackageName(ctx), appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per event, so each report gets its own params object. Session fields and the
     * cached device fields are copied in, while brand is queried again on every call.
     */
    private LogReportParams buildParams(String eventId) {
        LogReportParams params = new LogReportParams();
        params.sessionId = sessionId;
        params.token = token;
        params.eventId = eventId;
        params.sdkVer = "1.3.7.55";
        params.sdkVersion = "1.3.7.55";
        params.clientOS = clientOS;
        // The chained assignment writes the same app version into both appVersion and appVer.
        params.appVersion = params.appVer = appVersion;
        params.model = model;
        params.userAgent = userAgent;
        params.brand = WsgSecInfo.getBrand();
        params.cpu = cpuInfo;

        return params;
    }

    private void sendParams(LogReportParams params) {
        if (reportHelper != null) {
            reportHelper.send(params);
        }
    }

    public void logEvent(String eventId) {
        logEventWithDetail(eventId, null);
    }

    // 上传事件，eventDetail为null时上报{}
    public void logEventWithDetail(String eventId, Map<String, Object> eventDetail) {
        logEventWithMaps(eventId, eventDetail, null);
    }

    // 上传事件
    public void logEventWithMaps(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        LogReportParams params = buildParams(eventId);

        if (eventDetail != null) {
            // Gson turns the map into a JSON object string; for example {"code":3} for a map
            // holding code 3.
            String eventDetailStr = GsonUtils.toJsonCompat(eventDetail);
            params.eventDetail = eventDetailStr;
        } else {
            params.eventDetail = "{}";
        }

        sendParams(params);
    }

    /**
     * Same flow as logEventWithMaps, but the detail string comes from JSONObject.toString.
     */
    public void logJsonEvent(String eventId, JSONObject eventJson, JSONObject extra) {
        LogReportParams params = buildParams(eventId);

        if (eventJson != null) {
            params.eventDetail = eventJson.toString();
        } else {
            params.eventDetail = "{}";
        }

        sendParams(params);
    }

    /**
     * Wraps the code as the single-entry detail {"code": code}.
     */
    public void logCodeEvent(String eventId, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        logEventWithDetail(eventId, map);
    }

    // 设置能否采集wsg内容
    public void setWsgCollectEnabled(boolean enabled) {
        if (reportHelper != null) {
            reportHelper.setCollectWsgEnabled(enabled);
        }
    }

    // 设置能否开启数据上报功能
    public void setDigitalReportEnabled(boolean enabled) {
        if (reportHelper != null) {
            reportHelper.setDigitalEnabled(enabled);
        }
    }
}
