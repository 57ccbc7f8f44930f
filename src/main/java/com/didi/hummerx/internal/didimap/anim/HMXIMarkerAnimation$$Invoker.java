/*
 * Bridges script calls to HMXIMarkerAnimation. Creation passes the first argument, as a string, as
 * the animation type. invoke writes each setter's argument straight into the matching instance
 * field, and "on" registers start and end callbacks. Every call returns null. A missing or null
 * argument resets a field: easing becomes null, and duration and repeat count become 0.
 */
package com.didi.hummerx.internal.didimap.anim;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXIMarkerAnimation$$Invoker extends BaseInvoker<HMXIMarkerAnimation> {
    @Override
    public String getName() {
        return "HMXIMarkerAnimation";
    }

    @Override
    public HMXIMarkerAnimation createInstance(JSValue contextModel, Object[] args) {
        // A non-string argument goes through String.valueOf; an absent or null one gives a null
        // type.
        Object animType = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new HMXIMarkerAnimation(
                (String) animType
        );
    }

    @Override
    public Object invoke(HMXIMarkerAnimation instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setEasing":
                String easing = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.easing = easing;

                break;
            case "setDuration":
                // The argument must be a Number, or the cast throws ClassCastException.
                instance.duration = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;

                break;
            case "setRepeatCount":
                // intValue truncates a fractional count, so 2.9 becomes 2.
                instance.repeatCount = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;

                break;
            case "setValue":
                if (args.length > 0) {
                    // A string that looks like a JSON object or array is parsed into a generic
                    // Object. Plain strings, numbers and other values are stored as given, and a
                    // null first argument is stored as null.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        instance.value = HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {
                        }.getType());
                    } else {
                        instance.value = args[0];
                    }
                } else {
                    instance.value = null;
                }

                break;
            case "setFrom":
                if (args.length > 0) {
                    // Follows the same parsing rules as setValue.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        instance.from = HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {
                        }.getType());
                    } else {
                        instance.from = args[0];
                    }
                } else {
                    instance.from = null;
                }

                break;
            case "on":
                String type = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // A second argument that is not a JSCallback makes this cast throw.
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;

                instance.on(type, callback);

                break;
        }
        // Unmatched method names change nothing.
        return null;
    }
}
