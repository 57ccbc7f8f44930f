/*
 * Bridges script calls on the "MFENetwork" component to MFENetwork's static request methods. All
 * three cases read the same three positional arguments: request parameters as a JSON string parsed
 * into a map, then a success callback and an error callback. The callbacks are handed over as they
 * are. invoke itself always returns null, so any reply must come back through the callbacks.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFENetwork$$Invoker extends BaseInvoker<MFENetwork> {

    @Override public String getName() { return "MFENetwork"; }

    /**
     * The script instance and arguments are ignored because the target methods are static.
     */
    @Override public MFENetwork createInstance(JSValue instance, Object[] args) {
        return new MFENetwork();
    }

    @Override public Object invoke(MFENetwork object, String method, Object[] args) {
        switch (method) {
            case "get":
                // The first argument must be a JSON object string. Any other non-null type fails
                // the cast, and a missing or null value leaves the map null.
                Map<String, Object> params = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        params = HMGsonUtil.fromJson((String)args[0], new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                // Callbacks are cast, not wrapped. A missing one stays null and is passed along,
                // so a caller that sends only two arguments gives no error callback.
                JSCallback successfulBack = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        successfulBack = (JSCallback) args[1];
                    }
                }
                JSCallback errorBack = null;
                if (args.length > 2) {
                    if (args[2] != null) {
                        errorBack = (JSCallback) args[2];
                    }
                }
                object.get(params, successfulBack, errorBack);
                break;
            case "post":
                Map<String, Object> params2 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        params2 = HMGsonUtil.fromJson((String)args[0], new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                JSCallback successfulBack2 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        successfulBack2 = (JSCallback) args[1];
                    }
                }
                JSCallback errorBack2 = null;
                if (args.length > 2) {
                    if (args[2] != null) {
                        errorBack2 = (JSCallback) args[2];
                    }
                }
                object.post(params2, successfulBack2, errorBack2);
                break;
            // Converts arguments exactly like get and post; only the target method differs.
            case "postJson":
                Map<String, Object> params3 = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        params3 = HMGsonUtil.fromJson((String)args[0], new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }
                JSCallback successfulBack3 = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        successfulBack3 = (JSCallback) args[1];
                    }
                }
                JSCallback errorBack3 = null;
                if (args.length > 2) {
                    if (args[2] != null) {
                        errorBack3 = (JSCallback) args[2];
                    }
                }
                object.postJson(params3, successfulBack3, errorBack3);
                break;
        }
        return null;
    }

}
