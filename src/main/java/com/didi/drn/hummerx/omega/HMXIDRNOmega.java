/*
 * Forwards tracking calls from React Native to one static TrackerService, converting each
 * ReadableMap of attributes into a plain map first. Every method returns true to the bridge
 * whatever the tracker does.
 */
package com.didi.drn.hummerx.omega;

import android.text.TextUtils;

import com.didi.drn.codegen.hummerxdrn.NativeDRNOmegaSpec;
import com.didi.drn.util.ConversionUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public class HMXIDRNOmega extends NativeDRNOmegaSpec {
    /**
     * Shared by all module instances; TrackerService keeps no state of its own.
     */
    private static final TrackerService trackerService = new TrackerService();

    public HMXIDRNOmega(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean sampleEvent(String eventId, ReadableMap attrs, double ratio) {
        Map<String, Object> finalAttrs = ConversionUtil.toMap(attrs);
        // The ratio is narrowed to float for the tracker API, so a double such as 0.1 is rounded
        // to the nearest float.
        float realRatio = (float) ratio;
        trackerService.sampleEvent(eventId, finalAttrs, realRatio);
        return true;
    }

    @Override
    public boolean trackError(String category, String subcategory, String level, String code, String message, ReadableMap attrs) {
        Map<String, Object> finalAttrs = ConversionUtil.toMap(attrs);
        trackerService.trackError(category, subcategory, level, code, message, finalAttrs);
        return true;
    }

    @Override
    public boolean trackEvent(String eventId, ReadableMap attrs) {
        // Only trackEvent filters its input: a null or empty eventId skips tracking without any
        // error, while the other methods pass values through unchecked.
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, Object> finalAttrs = ConversionUtil.toMap(attrs);
            trackerService.trackEvent(eventId, finalAttrs);
        }
        return true;
    }
}
