/*
 * Builds and sends event log records. The constructor fetches device and app descriptors once and
 * creates the reporter for the given url. reportEvent, reportEventDetail and reportEventCode all
 * funnel into sendLog. sendLog copies those cached descriptors, the token, greatId and event id
 * into a fresh LogReportParams and hands it to the reporter.
 */
package com.didi.greatwall.frame.report;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class GreatWallLogReport {

    public final Context context;
    public final LogReporter2 logReporter;

    /**
     * Unlike greatId and appId, token is not final. It can be reassigned after construction, and
     * every later sendLog picks up the new value.
     */
    public String token;
    public final String greatId;
    public final String appId;

    public String model;
    public String clientOS;
    public String appVersion;
    public String userAgent;
    public String ddfp;

    public GreatWallLogReport(Context context,
                              String token,
                              String greatId,
                              String appId,
                              String url) {
        this.context = context;
        this.token = token;
        this.greatId = greatId;
        this.appId = appId;

        logReporter = new LogReporter2(url);
        logReporter.t(url, false);

        // One try wraps every descriptor lookup. If any of them throws, fields assigned before it
        // keep their values and the rest stay null. Construction still succeeds, and later records
        // carry those nulls.
        try {
            model = WsgSecInfo.c0();
            clientOS = "Android " + WsgSecInfo.l0(context);
            appVersion = WsgSecInfo.q(context);

            userAgent = String.format("Android/%s %s/%s",
                    WsgSecInfo.l0(context), WsgSecInfo.n0(context), appVersion);

            ddfp = SystemUtil.getIMEI(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(String event) {
        reportEventDetail(event, null);
    }

    public void reportEventDetail(String event, Map<String, Object> map) {
        sendLog(event, map, null);
    }

    public void sendLog(String event, Map<String, Object> exts,
                        Map<String, Object> errDetail) {
        LogReportParams params = new LogReportParams();
        params.greatId = greatId;
        params.token = token;
        params.eventId = event;
        params.sdkVersion = "2.0.8.37";
        params.clientOS = clientOS;
        params.appVersion = appVersion;
        params.model = model;
        params.userAgent = userAgent;
        params.ddfp = ddfp;
        // Brand is looked up on every send, while the other descriptors are read once in the
        // constructor.
        params.brand = WsgSecInfo.t();

        // A null exts becomes "{}", so eventDetail is always a JSON object string.
        if (exts != null) {
            params.eventDetail = GsonUtils.toJsonCompat(exts);
        } else {
            params.eventDetail = "{}";
        }

        if (logReporter != null) {
            logReporter.g(params);
        }
    }

    /**
     * The int is boxed into a one-entry map, so reportEventCode("x", 5) sends a serialized
     * {code=5} as the event detail.
     */
    public void reportEventCode(String event, int code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        reportEventDetail(event, map);
    }


}
