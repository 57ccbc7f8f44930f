package com.didichuxing.tracklib.component.omega;

import android.util.Log;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.tracklib.util.ApolloUtils;

/**
 * The safe-driving tracker's statistics through Omega; its common events are sampled at the
 * share the tracker's Apollo limit gives.
 */
public class OmegaHelper {

    private OmegaHelper() {
    }

    /** An exception the tracker caught in the named step. */
    public static void trackException(String name, Throwable e) {
        Event event = new Event(OMGEvent.Exception);
        event.putAttr("name", name);
        event.putAttr("msg", e == null ? null : Log.getStackTraceString(e));
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }
}
