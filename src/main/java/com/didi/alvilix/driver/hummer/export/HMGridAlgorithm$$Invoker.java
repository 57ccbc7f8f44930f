/*
 * Forwards the script call parse to HMGridAlgorithm.parse after converting the arguments. The
 * first argument is JSON text, which Gson parses into a list of string-keyed maps. The second and
 * third are cast to JSCallback for success and failure. A missing or null slot becomes null, and
 * the method always returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class HMGridAlgorithm$$Invoker extends BaseInvoker<HMGridAlgorithm> {
    @Override
    public String getName() {
        return "HMGridAlgorithm";
    }

    @Override
    public HMGridAlgorithm createInstance(JSValue jsValue, Object[] args) {
        return new HMGridAlgorithm();
    }

    @Override
    public Object invoke(HMGridAlgorithm instance, String methodName, Object[] args) {
        switch (methodName) {
            case "parse": {
                List<Map<String, Object>> value1 = null;
                if (args.length > 0 && args[0] != null) {
                    // The first argument must be a String, or the cast throws ClassCastException.
                    // For example, [{"id":"a"}] becomes a one-element list holding a map with the
                    // key "id".
                    value1 = (List<Map<String, Object>>) HMGsonUtil.fromJson((String) args[0],
                            new TypeToken<List<Map<String, Object>>>() {
                            }.getType());
                }
                JSCallback value2 = null;
                if (args.length > 1 && args[1] != null) {
                    value2 = (JSCallback) args[1];
                }
                JSCallback value3 = null;
                if (args.length > 2 && args[2] != null) {
                    value3 = (JSCallback) args[2];
                }
                // Any result reaches the script later through the callbacks, not through this
                // return value.
                HMGridAlgorithm.parse(value1, value2, value3);
                break;
            }
        }
        return null;
    }

}
