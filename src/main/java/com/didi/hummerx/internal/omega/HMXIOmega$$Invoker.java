/*
 * Bridges JavaScript calls named sampleEvent, trackError and trackEvent to the static methods of
 * HMXIOmega. invoke matches the method name and converts each positional argument from its JS
 * form. Missing or null arguments become null, or 0.0f for the rate. Map arguments are parsed from
 * JSON strings through HMGsonUtil. Every call returns null, so none of these methods gives a value
 * back to JS.
 */
package com.didi.hummerx.internal.omega;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIOmega$$Invoker extends BaseInvoker<HMXIOmega> {

    @Override
    public String getName() {
        // Same string as the @Component value on HMXIOmega.
        return "HMXIOmega";
    }

    @Override
    public HMXIOmega createInstance(JSValue thisObj, Object[] args) {
        return new HMXIOmega();
    }

    @Override
    public Object invoke(HMXIOmega sender, String methodName, Object[] originalArgs) {
        switch (methodName) {
            case "sampleEvent": {
                String eventId = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                // attributes arrives as a JSON string and is parsed into a Map<String, Object>; a
                // non-String value fails the (String) cast with a ClassCastException.
                Map attributes = originalArgs.length > 1 && originalArgs[1] != null ? (Map) HMGsonUtil.fromJson((String) originalArgs[1], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                // The rate must be a JS number and is narrowed to float; a missing or null rate
                // becomes 0.0f and is passed on as is.
                float sampleRate = originalArgs.length > 2 && originalArgs[2] != null ? ((Number) originalArgs[2]).floatValue() : 0.0f;
                HMXIOmega.sampleEvent(eventId, attributes, sampleRate);
                break;
            }
            case "trackError": {
                String tag = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                String familyId = originalArgs.length > 1 && originalArgs[1] != null ? String.valueOf(originalArgs[1]) : null;
                String intent = originalArgs.length > 2 && originalArgs[2] != null ? String.valueOf(originalArgs[2]) : null;
                String details = originalArgs.length > 3 && originalArgs[3] != null ? String.valueOf(originalArgs[3]) : null;
                String time = originalArgs.length > 4 && originalArgs[4] != null ? String.valueOf(originalArgs[4]) : null;
                // data is parsed from JSON like the other maps, while arguments 0 to 4 go through
                // String.valueOf, so any non-null value is accepted there, not just a string.
                Map data = originalArgs.length > 5 && originalArgs[5] != null ? (Map) HMGsonUtil.fromJson((String) originalArgs[5], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                HMXIOmega.trackError(tag, familyId, intent, details, time, data);
                break;
            }
            case "trackEvent": {
                String eventId = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                Map keyAndValue = originalArgs.length > 1 && originalArgs[1] != null ? (Map) HMGsonUtil.fromJson((String) originalArgs[1], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                HMXIOmega.trackEvent(eventId, keyAndValue);
                break;
            }
        }
        // Unknown method names fall through the switch and also return null.
        return null;
    }
}
