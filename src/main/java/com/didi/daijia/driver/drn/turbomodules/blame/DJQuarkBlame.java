/*
 * Exposes event tracking to JavaScript: track converts the JS map to a Java Map and gives it to
 * the blame service, returning true once it is handed on. The page start and end methods record
 * nothing and return false.
 */
package com.didi.daijia.driver.drn.turbomodules.blame;

import com.didi.drn.codegen.djdriverbizdrn.NativeDJQuarkBlameSpec;
import com.didi.drn.util.ConversionUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public class DJQuarkBlame extends NativeDJQuarkBlameSpec {
    private final BlameService blameService = new BlameServiceImpl();

    public DJQuarkBlame(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean track(String eventId, String eventName, ReadableMap data) {
        // ConversionUtil.toMap turns the ReadableMap into a plain Map, the form BlameService
        // accepts.
        Map<String, Object> params = ConversionUtil.toMap(data);
        blameService.track(eventId, eventName, params);
        return true;
    }

    @Override
    public boolean trackPageEnd(String channel) {
        return false;
    }

    @Override
    public boolean trackPageStart(String channel) {
        return false;
    }
}
