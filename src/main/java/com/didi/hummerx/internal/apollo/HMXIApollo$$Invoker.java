/*
 * Dispatches script calls on the HMXIApollo component by method name to its static methods,
 * converting the positional argument array into Java types first. Every argument is optional: a
 * missing or null slot becomes null for objects and 0 for timeouts, and an unknown method name
 * returns null. invoke never uses the instance made by createInstance.
 */
package com.didi.hummerx.internal.apollo;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class HMXIApollo$$Invoker extends BaseInvoker<HMXIApollo> {
    @Override
    public String getName() {
        return "HMXIApollo";
    }

    @Override
    public HMXIApollo createInstance(JSValue viewInfo, Object... params) {
        return new HMXIApollo();
    }

    @Override
    public Object invoke(HMXIApollo instance, String method, Object... params) {
        switch (method) {
            case "getAsyncToggle": {
                String apolloName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // Features arrive as a JSON string, and Gson parses it into a String-to-String
                // map; e.g. "{\"city\":\"1\"}" becomes a map with the key city.
                HashMap features = params.length > 1 && params[1] != null ? (HashMap) HMGsonUtil.fromJson((String) params[1],  new TypeToken<HashMap<String, String>>(){}.getType()) : null;
                // Numbers from script come as Number, so intValue truncates fractions, e.g. 2.7
                // becomes 2; a 0 here later turns into the 5 second default.
                int connectTimeoutS = params.length > 2 && params[2] != null ? ((Number) params[2]).intValue() : 0;
                int soTimeoutS = params.length > 3 && params[3] != null ? ((Number) params[3]).intValue() : 0;
                JSCallback success = params.length > 4 && params[4] != null ? (JSCallback) params[4] : null;
                JSCallback failure = params.length > 5 && params[5] != null ? (JSCallback) params[5] : null;
                HMXIApollo.getAsyncToggle(apolloName, features, connectTimeoutS, soTimeoutS, success, failure);
                return null;
            }
            case "getHitGroup": {
                String apolloName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                return HMXIApollo.getHitGroup(apolloName);
            }
            case "getSyncToggle": {
                String apolloName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                return HMXIApollo.getSyncToggle(apolloName);
            }
            case "isApolloAllowed": {
                String toggleName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                return HMXIApollo.isApolloAllowed(toggleName);
            }
            case "readApolloParam": {
                String toggleName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // A string holding a JSON object or array is parsed into an Experiment, with key,
                // value and defaultValue filled by field name; any other value is cast directly,
                // and a missing slot gives null.
                Experiment experiment = params.length > 1 ? (Experiment) (params[1] instanceof String && (HMGsonUtil.isJsonObject((String) params[1]) || HMGsonUtil.isJsonArray((String) params[1])) ? HMGsonUtil.fromJson((String) params[1],  new TypeToken<Experiment>(){}.getType()) : params[1]) : null;
                return HMXIApollo.readApolloParam(toggleName, experiment);
            }
        }
        return null;
    }
}
