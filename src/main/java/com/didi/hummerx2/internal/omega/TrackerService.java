/*
 * Implements the tracker contract by passing each call straight to the static Omega methods,
 * adding no state of its own.
 */
package com.didi.hummerx2.internal.omega;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class TrackerService implements ITrackerService {
    @Override
    public void trackError(String key, Throwable throwable) {
        Omega.trackError(key, throwable);
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    @Override
    public void trackError(
            String key,
            String name,
            String detail,
            String upload,
            String stack,
            Map<String, Object> params) {
        // A non-empty upload replaces detail as the third Omega argument; e.g. detail "x" with
        // upload "" sends "x", with upload "y" sends "y".
        Omega.trackError(key, name, !TextUtils.isEmpty(upload) ? upload : detail, stack, params);
    }
}
