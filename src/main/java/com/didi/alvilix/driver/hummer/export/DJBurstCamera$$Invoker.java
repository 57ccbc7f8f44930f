/*
 * Exposes HMBurstCamera to scripts under the name DJBurstCamera. Unlike the static helpers, each
 * script-side instance gets its own HMBurstCamera, built in createInstance from the Hummer
 * context's Android Context. invoke forwards each call to that receiver obj. The calls cover
 * showing and dismissing the camera, two configuration calls and cache cleaning. None of them
 * returns a value, so invoke returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DJBurstCamera$$Invoker extends BaseInvoker<HMBurstCamera> {
    @Override
    public String getName() {
        return "DJBurstCamera";
    }

    @Override
    public HMBurstCamera createInstance(JSValue jsValue, Object[] args) {
        // mHummerContext is inherited from BaseInvoker, and its Context is the one the camera is
        // constructed with.
        return (new HMBurstCamera(mHummerContext.getContext()));
    }

    @Override
    public Object invoke(HMBurstCamera obj, String methodName, Object[] args) {
        Object result = null;
        
        switch (methodName) {
            case "show": {
                Map<String, Object> param0 = null;
                if (args.length > 0) {
                    // Unlike the other converters in these invokers, there is no instanceof branch
                    // here. A non-null args[0] must be a JSON string, which Gson decodes into a
                    // string-keyed map.
                    param0 = args[0] == null ? null : (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>(){}.getType());
                }
                JSCallback param1 = null;
                if (args.length > 1) {
                    // Two callbacks follow the options. Either one may be absent and is then
                    // passed as null.
                    param1 = args[1] == null ? null : (JSCallback) args[1];
                }
                JSCallback param2 = null;
                if (args.length > 2) {
                    param2 = args[2] == null ? null : (JSCallback) args[2];
                }
                obj.show(param0, param1, param2);
                break;
            }
            case "dismiss": {
                obj.dismiss();
                break;
            }
            case "cameraConfig": {
                int param0 = 0;
                if (args.length > 0) {
                    // Numbers are truncated by intValue, so 3.9 becomes 3. Null or missing
                    // arguments become 0 or false.
                    param0 = args[0] == null ? 0 : ((Number) args[0]).intValue();
                }
                boolean param1 = false;
                if (args.length > 1) {
                    param1 = args[1] == null ? false : (boolean) args[1];
                }
                int param2 = 0;
                if (args.length > 2) {
                    param2 = args[2] == null ? 0 : ((Number) args[2]).intValue();
                }
                obj.cameraConfig(param0, param1, param2);
                break;
            }
            case "storageConfig": {
                // All three storage arguments are ints with the same null-to-0 default, so leaving
                // out trailing arguments passes zeros.
                int param0 = 0;
                if (args.length > 0) {
                    param0 = args[0] == null ? 0 : ((Number) args[0]).intValue();
                }
                int param1 = 0;
                if (args.length > 1) {
                    param1 = args[1] == null ? 0 : ((Number) args[1]).intValue();
                }
                int param2 = 0;
                if (args.length > 2) {
                    param2 = args[2] == null ? 0 : ((Number) args[2]).intValue();
                }
                obj.storageConfig(param0, param1, param2);
                break;
            }
            case "cleanCache": {
                obj.cleanCache();
                break;
            }
        }
        
        // No case assigns result, and an unknown method name matches no case and also returns
        // null.
        return result;
    }
}
