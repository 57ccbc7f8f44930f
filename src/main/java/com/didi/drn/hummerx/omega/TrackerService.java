/*
 * Implements the tracking contract on the imported static tracking SDK. Each method is a direct
 * call and keeps no state.
 */
package com.didi.drn.hummerx.omega;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

public class TrackerService implements ITrackerService {
    @Override
    public void sampleEvent(String eventId, Map<String, Object> attrs, float ratio) {
        Event event = Omega.newEvent(eventId);
        // The attributes are copied onto the event before it is handed over with its sampling
        // ratio.
        event.putAllAttrs(attrs);
        Omega.trackEventSampled(event, ratio);
    }

    @Override
    public void trackError(String category, Throwable err) {
        Omega.trackError(category, err);
    }

    @Override
    public void trackEvent(String category, Map<String, Object> attrs) {
        Omega.trackEvent(category, attrs);
    }

    @Override
    public void trackError(String category, String subcategory, String level, String code, String message, Map<String, Object> attrs) {
        // The SDK takes a single code value: code is used when it is non-empty, otherwise level
        // fills that slot, so code "" with level "fatal" sends "fatal".
        Omega.trackError(category, subcategory, !TextUtils.isEmpty(code) ? code : level, message, attrs);
    }
}
