/*
 * Forwards an analytics event and its parameters to the Omega SDK. Any Throwable is swallowed, so
 * tracking cannot throw to the caller.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OmgUtil {

    public void trackEvent(String event, HashMap<String, Object> params) {
        try {
            Omega.trackEvent(event, params);
        } catch (Throwable ignore) {
        }
    }
}
