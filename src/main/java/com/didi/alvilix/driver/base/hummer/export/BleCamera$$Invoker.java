/*
 * Routes script calls on the BleCamera component to a BleCamera built from the Hummer context's
 * Android Context. "init" turns a JSON string argument into a generic Gson value and takes an
 * optional callback. "isConnected" returns its boolean to the script, "disconnect" takes nothing,
 * and "connect" reads a numeric type. Other names fall through to null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class BleCamera$$Invoker extends BaseInvoker<BleCamera> {
    @Override
    public String getName() {
         return "BleCamera";
    }

    @Override
    public BleCamera createInstance(JSValue jsValue, Object[] args) {
        return new BleCamera(mHummerContext.getContext());

    }

    @Override
    public Object invoke(BleCamera instance, String methodName, Object[] args) {
        switch (methodName) {
            case "init":
                Object $argsTmp = null;
                Object $args = null;
                if (args.length > 0) {
                    $argsTmp = args[0];
                    // With TypeToken<Object>, Gson yields its generic types: a map for a JSON
                    // object and a list for an array. Non-JSON values pass through unchanged, and
                    // with no arguments init receives null.
                    if ($argsTmp instanceof String && (HMGsonUtil.isJsonObject((String) $argsTmp) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        $args = (Object) HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {}.getType());
                    } else {
                        $args = (Object) $argsTmp;
                    }
                }
                JSCallback $jssCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.init($args, $jssCallback);
                break;
            case "isConnected":
                return instance.isConnected();
            case "disconnect":
                instance.disconnect();
                break;
            case "connect":
                // Any JS number is narrowed with intValue, so 2.7 becomes 2, and a missing or null
                // argument defaults to 0.
                int $type = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.connect($type);
                break;
        }
        return null;
    }
}
