package com.didi.hummer2.trace;

import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.hummer2.adapter.tracker.ITrackerAdapter;
import com.didi.hummer2.adapter.tracker.PerfCustomInfo;
import com.didi.hummer2.adapter.tracker.PerfInfo;
import com.didi.hummer2.adapter.tracker.SDKCustomInfo;
import com.didi.hummer2.adapter.tracker.SDKInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the Hummer2 SDK's and its pages' events and performance as Omega events, each with the
 * platform, the app id and version, the page (l's config) and the bundle (name, version) the page
 * was loaded from.
 */
public class DefaultTrackerAdapter implements ITrackerAdapter {

    public static final String PLATFORM = "Hummer2";
    public static final String EVENT_PERF = "tech_hummer2_perf";
    public static final String EVENT_PERF_CUSTOM = "tech_hummer2_perf_custom";
    public static final String EVENT_SDK = "tech_hummer2_sdk";

    protected final String appId;
    protected final String appVersion;
    private final Map<String, String[]> bundles = new ConcurrentHashMap<>();
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public DefaultTrackerAdapter(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /** The config the reports about the page key are made under (h is the page). */
    public TrackConfig l(String key) {
        TrackConfig config = new TrackConfig();
        config.platform = PLATFORM;
        config.appId = appId;
        config.appVersion = appVersion;
        config.h = key;
        return config;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        Event event = Omega.newEvent(eventName);
        event.putAttr("platform", PLATFORM);
        event.putAttr("appId", appId);
        event.putAttr("appVersion", appVersion);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            event.putAttr(entry.getKey(), entry.getValue());
        }
        Omega.trackEvent(event);
    }

    private Map<String, Object> pageParams(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", l(page).h);
        String[] bundle = page == null ? null : bundles.get(page);
        if (bundle != null) {
            params.put("bundleName", bundle[0]);
            params.put("bundleVersion", bundle[1]);
        }
        return params;
    }

    @Override
    public void a(String key) {
        if (key != null) {
            starts.put(key, System.currentTimeMillis());
        }
    }

    @Override
    public void b(String key, List<PerfCustomInfo> customInfoList) {
        if (customInfoList != null) {
            for (PerfCustomInfo info : customInfoList) {
                j(key, info);
            }
        }
    }

    /** Stops timing key and reports how long it took; nothing when it was not started. */
    @Override
    public void c(String key) {
        Long start = key == null ? null : starts.remove(key);
        if (start != null) {
            Map<String, Object> params = pageParams(key);
            params.put("timeCost", System.currentTimeMillis() - start);
            trackEvent(EVENT_PERF, params);
        }
    }

    @Override
    public void d(String pageUrl, String bundleName, String bundleVersion) {
        if (pageUrl != null) {
            bundles.put(pageUrl, new String[]{bundleName, bundleVersion});
        }
    }

    @Override
    public void f(SDKInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("success", info.success);
        params.put("timeCost", info.timeCost);
        trackEvent(EVENT_SDK, params);
    }

    @Override
    public void g(SDKCustomInfo customInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", customInfo.name);
        params.put("value", customInfo.value);
        trackEvent(EVENT_SDK, params);
    }

    @Override
    public void i(String pageUrl, PerfInfo perfInfo) {
        Map<String, Object> params = pageParams(pageUrl);
        params.putAll(perfInfo.figures);
        trackEvent(EVENT_PERF, params);
    }

    @Override
    public void j(String pageUrl, PerfCustomInfo perfCustomInfo) {
        Map<String, Object> params = pageParams(pageUrl);
        params.put("name", perfCustomInfo.name);
        params.put("label", perfCustomInfo.label);
        params.put("unit", perfCustomInfo.unit);
        params.put("value", perfCustomInfo.value);
        trackEvent(EVENT_PERF_CUSTOM, params);
    }
}
