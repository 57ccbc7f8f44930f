/*
 * Collects key-value parameters under an event name and hands them to Omega when track is called.
 * Builder methods return the same instance so calls can be chained, and the parameter map is
 * public and mutable.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.HashMap;
import java.util.Map;

public class Event {

    public Map<String, Object> params;
    public String eventName;

    public Event(String eventName) {
        this.params = new HashMap<>();
        this.eventName = eventName;
    }

    /**
     * Null keys or null values are dropped silently, so chained calls never insert nulls.
     */
    public Event addParam(String key, Object val) {
        if (key != null && val != null) {
            params.put(key, val);
        }
        return this;
    }

    /**
     * @param isTrue 转出数字型
     */
    public Event addFlag(String key, boolean isTrue) {
        params.put(key, isTrue ? 1 : 0);
        return this;
    }

    public Event addParams(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public Event withPmn(String pmn) {
        return addParam("pmn", pmn);
    }


    public Event withSe(String se) {
        return addParam("se", se);
    }

    /**
     * 发送埋点
     */
    public void track() {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Only logs when Omega is not initialised; the event is still passed to Omega.trackEvent
        // afterwards.
        if (!OmegaConfig.IS_INIT) {
            PayLogUtils.log("PayBase", "PayTracker", "Omega not init.");
        }
        Omega.trackEvent(eventName, params);
    }
}
