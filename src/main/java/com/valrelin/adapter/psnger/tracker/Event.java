/*
 * Collects the parameters of one Omega event through chained calls and sends them with track.
 * addParam drops a null key or value, addBoolParam stores 1 or 0, and addParams copies a map
 * wholesale. For the same key, a later put overwrites an earlier one.
 */
package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.valrelin.function.logger.PayLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 埋点事件
 */
public class Event {
    public String eventName;
    public Map<String, Object> params = new HashMap<>();

    public Event(String eventName) {
        this.eventName = eventName;
    }

    public Event addParam(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Event addBoolParam(String key, boolean value) {
        // Booleans are sent as numbers: true becomes 1 and false becomes 0.
        params.put(key, value ? 1 : 0);
        return this;
    }

    public Event addParams(Map<String, Object> customParams) {
        if (customParams != null) {
            // Unlike addParam, this copies any null values the map holds.
            params.putAll(customParams);
        }
        return this;
    }

    public Event setPmn(String path) {
        return addParam("pmn", path);
    }

    public Event setSe(String se) {
        return addParam("se", se);
    }

    public void track() {
        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Only logs a warning when Omega is not initialised; the event is still passed to
        // Omega.trackEvent.
        if (!OmegaConfig.IS_INIT) {
            PayLogUtil.warn(PayTracker.PAY_BASE_TAG, PayTracker.PAY_TRACKER_TAG, "Omega not init.");
        }
        Omega.trackEvent(eventName, params);
    }

}
