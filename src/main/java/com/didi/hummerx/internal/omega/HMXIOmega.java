/*
 * Exposes three static tracking methods to JS under the name HMXIOmega, each forwarding to one
 * shared TrackerService.
 */
package com.didi.hummerx.internal.omega;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

import java.util.Map;

@Component("HMXIOmega")
@Keep
public class HMXIOmega {

    private static final String TAG = "HMXIOmega";

    /**
     * One TrackerService, created at class load, serves every call.
     */
    private static TrackerService trackerService = new TrackerService();

    @JsMethod("sampleEvent")
    public static void sampleEvent(String eventId, Map<String, Object> attributes, float sampleRate) {
        trackerService.sampleEvent(eventId, attributes, sampleRate);
    }

    @JsMethod("trackError")
    public static void trackError(String tag, String familyId, String intent, String details, String time, Map<String, Object> data) {
        trackerService.trackError(tag, familyId, intent, details, time, data);
    }

    @JsMethod("trackEvent")
    public static void trackEvent(String eventId, Map<String, Object> keyAndValue) {
        // Events with a null or empty id are dropped here, while sampleEvent and trackError
        // forward without such a check.
        if (!TextUtils.isEmpty(eventId)) {
            trackerService.trackEvent(eventId, keyAndValue);
        }
    }
}
