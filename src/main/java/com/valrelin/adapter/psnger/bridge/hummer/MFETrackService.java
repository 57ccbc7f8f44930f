/*
 * Implements the tracking interface by forwarding each call, with its arguments unchanged, to one
 * MFETrackUtil method, and holds no state of its own. The interface names do not line up
 * one-to-one with the utility names, so this forwarding table decides which helper each kind of
 * event reaches. For instance, trackCounter and trackSession go to the helpers named trackRaven…,
 * while trackClick and trackApiCall go to the ones named trackOmega….
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.function.util.MFETrackUtil;
import com.valrelin.service.IMFETrackService;

import java.util.Map;

@ServiceProvider(IMFETrackService.class)
public class MFETrackService implements IMFETrackService {
    @Override
    public void trackPageView(String pageId) {
        MFETrackUtil.trackOmega(pageId);
    }

    /**
     * Timestamps and the HTTP code pass through untouched; this layer neither computes a duration
     * nor checks that end comes after start.
     */
    @Override
    public void trackPerformance(@NonNull String name,
                                 @NonNull String uri,
                                 @Nullable String serviceName,
                                 @Nullable Object method,
                                 @Nullable Object metricsParams,
                                 @NonNull long start,
                                 @NonNull long end,
                                 int httpCode) {
        MFETrackUtil.trackRequest(name, uri, serviceName, method, metricsParams, start, end, httpCode);
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> params) {
        MFETrackUtil.trackOmegaWithParams(eventId, params);
    }

    @Override
    public void trackTimedEvent(String eventId, String path, Map<String, Object> params) {
        MFETrackUtil.trackWithParams(eventId, path, params);
    }

    @Override
    public void trackError(@NonNull String eventId,
                           @NonNull String info,
                           @Nullable Exception e,
                           @Nullable Map<String, Object> extraInfo) {
        MFETrackUtil.trackError(eventId, info, e, extraInfo);
    }

    /**
     * Goes to trackRavenWithParams with the same three arguments that trackTimedEvent sends to
     * trackWithParams.
     */
    @Override
    public void trackCounter(String eventId, String path, Map<String, Object> params) {
        MFETrackUtil.trackRavenWithParams(eventId, path, params);
    }

    @Override
    public void trackSession(String name, String key, String value, String extra) {
        MFETrackUtil.trackRavenWithParam(name, key, value, extra);
    }

    @Override
    public void trackNetwork(String name, String label, String value) {
        MFETrackUtil.trackWithLabel(name, label, value);
    }

    @Override
    public void trackPayment(String name, String key, String value, String extra) {
        MFETrackUtil.trackWithParam(name, key, value, extra);
    }

    /**
     * Maps to the plain track helper; MFENetworkService reports request-conversion errors through
     * this method.
     */
    @Override
    public void trackAction(String name, String action) {
        MFETrackUtil.track(name, action);
    }

    @Override
    public void trackClick(String name, String action) {
        MFETrackUtil.trackOmegaWithLabel(name, action);
    }

    /**
     * Forwards the page id to clearPool rather than to one of the track helpers.
     */
    @Override
    public void trackScreen(String pageId) {
        MFETrackUtil.clearPool(pageId);
    }

    @Override
    public void trackState(String name, String action) {
        MFETrackUtil.trackRaven(name, action);
    }

    @Override
    public void trackApiCall(String name, String action, String label) {
        MFETrackUtil.trackOmegaWithParam(name, action, label);
    }
}
