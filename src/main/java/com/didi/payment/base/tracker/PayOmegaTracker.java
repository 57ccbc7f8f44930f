/*
 * Implements IPayTracker by creating plain Event or ErrorEvent objects. For direct tracking it
 * copies the given map into a new Event before sending it through Omega.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import java.util.Map;

/**
 * 基于 Omega 的埋点实现
 */
class PayOmegaTracker implements IPayTracker {

    public static final String TAG = "PayOmegaTracker";

    public PayOmegaTracker() {
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> paramsExtra) {
        // A null map is rejected here, even though Event.addParams on its own would accept it.
        if (TextUtils.isEmpty(eventName) || paramsExtra == null) {
            return;
        }

        Event event = createEvent(eventName);
        event.addParams(paramsExtra).track();
    }

    @Override
    public Event createEvent(String eventName) {
        return new Event(eventName);
    }

    @Override
    public ErrorEvent createErrorEvent(String eventName, String path, String errmsg) {
        return new ErrorEvent(eventName, path, errmsg);
    }
}
