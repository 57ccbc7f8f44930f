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

    /** A request the gateway answered with success. */
    public static void trackHttpSuccess(String api) {
        Event event = new Event(OMGEvent.HTTP_SUCCESS);
        event.putAttr("api", api);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** A request that failed with the code (the status, or a negative client code). */
    public static void trackHttpError(int code, String msg) {
        trackHttpError(code, msg, null);
    }

    public static void trackHttpError(int code, String msg, String api) {
        Event event = new Event(OMGEvent.HTTP_ERROR);
        event.putAttr("code", code);
        event.putAttr("msg", msg);
        event.putAttr("api", api);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The gateway clock's offset from the local one, in milliseconds. */
    public static void trackKopTime(long timeDiff) {
        Event event = new Event(OMGEvent.KOP_TIME);
        event.putAttr("diff", timeDiff);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** The outcome of the n-th try of a cached request; code -1 on success. */
    public static void trackRetryRequestResult(String api, int retryCount, boolean success, int code) {
        Event event = new Event(OMGEvent.TRACK_RETRY_REQUEST_RESULT_SW);
        event.putAttr("api", api);
        event.putAttr("retry", retryCount);
        event.putAttr("success", success ? 1 : 0);
        event.putAttr("code", code);
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }

    /** An exception the tracker caught in the named step. */
    public static void trackException(String name, Throwable e) {
        Event event = new Event(OMGEvent.Exception);
        event.putAttr("name", name);
        event.putAttr("msg", e == null ? null : Log.getStackTraceString(e));
        Omega.trackEventSampled(event, ApolloUtils.getOmegaLimitCommon());
    }
}
