/*
 * Dispatches script calls on the HMXPermission component. Both methods take positional arguments:
 * the permission tags, a success callback and a fail callback. The Android context comes from the
 * host context. Unknown method names do nothing, and every call returns null.
 */
package com.didi.hummerx.permissions;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXPermission$$Invoker extends BaseInvoker<HMXPermission> {

    @Override
    public String getName() {
        return "HMXPermission";
    }

    @Override
    public HMXPermission createInstance(JSValue value, Object[] args) {
        return new HMXPermission();
    }

    @Override
    public Object invoke(HMXPermission instance, String methodName, Object[] args) {
        switch (methodName) {
            case "checkRequiredPermissions":
                // A string holding a JSON object or array is parsed by Gson into generic Java
                // objects, so a JSON array of tag names becomes a list of strings. Any other
                // argument, including a plain tag string, passes through unchanged.
                Object checkPerms = args.length > 0 ? ((args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {
                }.getType()) : args[0]) : null;
                // A missing or null callback slot becomes null, which the null-checking
                // JSPermissionCallback wrapper later absorbs.
                JSCallback checkSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback checkFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXPermission.checkRequiredPermissions(mHummerContext.getContext(), checkPerms, checkSuccess, checkFail);
                break;
            case "requestPermissions":
                Object requestPerms = args.length > 0 ? ((args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Object>() {
                }.getType()) : args[0]) : null;
                JSCallback requestSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback requestFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXPermission.requestPermissions(mHummerContext.getContext(), requestPerms, requestSuccess, requestFail);
                break;
        }
        return null;
    }
}
