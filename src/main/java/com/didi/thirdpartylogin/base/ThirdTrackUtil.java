/*
 * Builder for one tracking call. It collects parameters through chained addParam calls, then
 * passes the event name, the extra string (as the token) and the map to
 * ThirdPartyLoginManager.track.
 */
package com.didi.thirdpartylogin.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdTrackUtil {

    public Map<String, Object> params;
    public String eventName;
    public String extra;


    public ThirdTrackUtil(String eventName) {
        this.eventName = eventName;
        this.params = new HashMap<>();

    }

    public ThirdTrackUtil(String eventName, String extra) {
        this.eventName = eventName;
        this.extra = extra;
        this.params = new HashMap<>();

    }

    public ThirdTrackUtil addParam(String key, Object value) {
        // Entries with an empty key or a null value are dropped silently; a repeated key
        // overwrites the earlier value.
        if (params != null && !TextUtils.isEmpty(key) && value != null) params.put(key, value);
        return this;
    }

    public void track(AbsThirdPartyLoginBase base) {
        // The map itself is handed over and read later on another thread, so changes made to
        // params after this call may still reach the listener.
        ThirdPartyLoginManager.track(base, eventName, extra, params);
    }
}
