package com.didi.hummer.trace;

import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.hummer.adapter.tracker.PerfInfo;
import com.didi.hummer.adapter.tracker.SDKCustomInfo;
import com.didi.hummer.adapter.tracker.SDKInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the Hummer SDK's and its pages' events and performance as Omega events, each with the
 * app id and version, the page and the bundle (name, version) the page was loaded from.
 */
public class DefaultTrackerAdapter implements ITrackerAdapter {

    public static final String EVENT_PERF = "tech_hummer_perf";
    public static final String EVENT_PERF_CUSTOM = "tech_hummer_perf_custom";
    public static final String EVENT_SDK = "tech_hummer_sdk";

    protected final String appId;
    protected final String appVersion;
    private final Map<String, String[]> bundles = new ConcurrentHashMap<>();
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public DefaultTrackerAdapter(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
        Event event = Omega.newEvent(eventName);
        event.putAttr("appId", appId);
        event.putAttr("appVersion", appVersion);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                event.putAttr(entry.getKey(), entry.getValue());
            }
        }
        Omega.trackEvent(event);
    }

    @Override
    public void d(String pageUrl, String bundleName, String bundleVersion) {
        if (pageUrl != null) {
            bundles.put(pageUrl, new String[]{bundleName, bundleVersion});
        }
    }

    /** The config the reports about the page at bundlePath are made under. */
    public TrackConfig s(String bundlePath) {
        TrackConfig config = new TrackConfig();
        config.platform = "Hummer";
        config.appId = appId;
        config.appVersion = appVersion;
        config.h = bundlePath;
        return config;
    }

    private Map<String, Object> pageParams(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", s(page).h);
        String[] bundle = page == null ? null : bundles.get(page);
        if (bundle != null) {
            params.put("bundleName", bundle[0]);
            params.put("bundleVersion", bundle[1]);
        }
        return params;
    }

    /** Starts timing what key names. */
    public void a(String key) {
        if (key != null) {
            starts.put(key, System.currentTimeMillis());
        }
    }

    /** Reports the figures measured for key. */
    public void b(String key, List<PerfCustomInfo> customInfoList) {
        if (customInfoList != null) {
            for (PerfCustomInfo info : customInfoList) {
                o(key, info);
            }
        }
    }

    /** Stops timing key and reports how long it took; nothing when it was not started. */
    public void c(String key) {
        Long start = key == null ? null : starts.remove(key);
        if (start != null) {
            Map<String, Object> params = pageParams(key);
            params.put("timeCost", System.currentTimeMillis() - start);
            trackEvent(EVENT_PERF, params);
        }
    }

    public void f(SDKCustomInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", info.name);
        params.put("value", info.value);
        trackEvent(EVENT_SDK, params);
    }

    public void i(SDKInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("success", info.success);
        params.put("timeCost", info.timeCost);
        trackEvent(EVENT_SDK, params);
    }

    @Override
    public void o(String pageUrl, PerfCustomInfo info) {
        Map<String, Object> params = pageParams(pageUrl);
        params.put("name", info.name);
        params.put("label", info.label);
        params.put("unit", info.unit);
        params.put("value", info.value);
        trackEvent(EVENT_PERF_CUSTOM, params);
    }

    public void q(String pageUrl, PerfInfo info) {
        Map<String, Object> params = pageParams(pageUrl);
        params.putAll(info.figures);
        trackEvent(EVENT_PERF, params);
    }
}
