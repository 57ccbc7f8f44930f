/*
 * Implements IPayTracker by creating Event and ErrorEvent objects. trackEvent is a one-call
 * shortcut that builds an Event, fills it and sends it.
 */
package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import java.util.Map;

/**
 * Description: Omega 埋点实现  <br/>
 */
class PayOmegaTracker implements IPayTracker {

    public static final String TAG = "PayOmegaTracker";

    public PayOmegaTracker() {
    }

    @Override
    public Event createEvent(String name) {
        return new Event(name);
    }

    @Override
    public ErrorEvent createErrorEvent(String name, String error, String msg) {
        return new ErrorEvent(name, error, msg);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
        // An empty name or a null map sends nothing; an empty but non-null map is still sent.
        if (TextUtils.isEmpty(eventName) || params == null) {
            // do nothing
        } else {
            this.createEvent(eventName).addParams(params).track();
        }
    }

}
