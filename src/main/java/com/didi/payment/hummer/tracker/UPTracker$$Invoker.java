/*
 * Bridges JS calls to UPTracker: invoke gets a function name and raw JS arguments, converts them
 * to Java types and forwards them to the static UPTracker.trackEvent. Only the name "trackEvent"
 * does anything. Every call to invoke returns null, and getName gives the name this binding is
 * registered under, which matches the component name on UPTracker.
 */
package com.didi.payment.hummer.tracker;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPTracker$$Invoker extends BaseInvoker<UPTracker> {
    
    @Override
    public UPTracker createInstance(JSValue thiz, Object[] args) {
        return new UPTracker();
    }

    @Override
    public Object invoke(UPTracker instance, String propOrFuncName, Object[] args) {
        switch (propOrFuncName) {
            case "trackEvent": {
                String oid = null;
                Map<String, Object> params = null;
                Object rawOid;
                // A missing or null first argument leaves oid null; any other value becomes its
                // String.valueOf text, so the number 12 becomes "12".
                if (args.length > 0 && (rawOid = args[0]) != null) {
                    oid = String.valueOf(rawOid);
                }
                Object rawParams;
                if (args.length > 1 && (rawParams = args[1]) != null) {
                    // The second argument must arrive as a JSON object string: it is cast to
                    // String and parsed into a map, so a non-string value fails the cast with
                    // ClassCastException.
                    params = (Map<String, Object>) HMGsonUtil.fromJson((String) rawParams, new TypeToken<Map<String, Object>>(){}.getType());
                }
                UPTracker.trackEvent(oid, params);
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPTracker";
    }
}
