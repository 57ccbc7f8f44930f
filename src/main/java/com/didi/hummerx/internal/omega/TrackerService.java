/*
 * Implements ITrackerService by passing each call straight to static methods of the Omega class,
 * adapting arguments where the signatures differ.
 */
package com.didi.hummerx.internal.omega;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

public class TrackerService implements ITrackerService {

    @Override
    public void sampleEvent(String eventId, Map<String, Object> attributes, float sampleRate) {
        Event event = Omega.newEvent(eventId);
        event.putAllAttrs(attributes);
        // The attribute map is attached to the event before the sampled send.
        Omega.trackEventSampled(event, sampleRate);
    }

    @Override
    public void trackError(String tag, Throwable tr) {
        Omega.trackError(tag, tr);
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> keyAndValue) {
        Omega.trackEvent(eventId, keyAndValue);
    }

    @Override
    public void trackError(String tag, String familyId, String intent, String details, String time, Map<String, Object> data) {
        // details wins when it is non-empty, otherwise intent is sent; for example, details ""
        // with intent "retry" sends "retry".
        Omega.trackError(tag, familyId, !TextUtils.isEmpty(details) ? details : intent, time, data);
    }
}
