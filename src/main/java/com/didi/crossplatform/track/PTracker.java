package com.didi.crossplatform.track;

import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a cross-platform engine's steps as Omega events, each with the reporter's platform,
 * app id and version.
 */
public class PTracker {

    public static final String EVENT_ENGINE_ITEM = "tech_cross_platform_engine_item";

    public final TrackConfig config;

    public PTracker(TrackConfig config) {
        this.config = config != null ? config : new TrackConfig();
    }

    /** A common step (see {@link EngineItem.CommonIndicator}). */
    public void trackIndicator(String indicator, boolean success, String errorCode, long timeCost) {
        EngineItem item = new EngineItem();
        item.category = EngineItem.CommonIndicator.CATEGORY;
        item.name = indicator;
        item.success = success;
        item.errorCode = errorCode;
        item.timeCost = timeCost;
        trackEngineItem(item);
    }

    public void trackEngineItem(EngineItem item) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("platform", config.platform);
        attrs.put("app_id", config.appId);
        attrs.put("app_version", config.appVersion);
        attrs.put("category", item.category);
        attrs.put("name", item.name);
        attrs.put("success", item.success ? 1 : 0);
        attrs.put("error_code", item.errorCode);
        attrs.put("time_cost", item.timeCost);
        Omega.trackEvent(EVENT_ENGINE_ITEM, attrs);
    }
}
