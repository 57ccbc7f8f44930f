/*
 * Bridges script calls on the AMapHelper component to its static Java methods. invoke picks the
 * target by method name and converts each raw argument to the Java parameter type. It returns the
 * call's result, or null for void methods and unknown names.
 */
package com.didi.ph.amp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.ph.amp.model.DDLatLng;
import com.google.gson.reflect.TypeToken;

public class AMapHelper$$Invoker extends BaseInvoker<AMapHelper> {

    @Override
    public String getName() {
        // Same text as the @Component value on AMapHelper.
        return "AMapHelper";
    }

    @Override
    public AMapHelper createInstance(JSValue param, Object[] params) {
        // Arguments are ignored: every method dispatched below is static, so the instance is never
        // used.
        return new AMapHelper();
    }

    @Override
    public Object invoke(AMapHelper instance, String methodName, Object[] params) {
        Object result = null;
        switch (methodName) {
            case "isValidLocation":
                com.didi.ph.amp.model.DDLatLng arg0 = null;
                // With no argument, arg0 stays null and is passed on as is.
                if (params.length > 0) {
                    // JSON strings are deserialized, other values are used as they are
                    Object rawArg0 = params[0];
                    arg0 = (DDLatLng) (rawArg0 instanceof String && (HMGsonUtil.isJsonObject((String) rawArg0) || HMGsonUtil.isJsonArray((String) params[0]))
                            ? HMGsonUtil.fromJson((String) params[0], new TypeToken<DDLatLng>() {}.getType()) : params[0]);
                }
                result = AMapHelper.isValidLocation(arg0);
                break;
            case "newLatLngBounds":
                com.didi.ph.amp.model.DDLatLng[] arg1 = null;
                if (params.length > 0) {
                    Object rawArg1 = params[0];
                    // The same rule yields an array here. A JSON array string such as
                    // [{"lat":30,"lng":120}] becomes a one-element DDLatLng[], while a non-string
                    // value is cast directly.
                    arg1 = (DDLatLng[]) (rawArg1 instanceof String && (HMGsonUtil.isJsonObject((String) rawArg1) || HMGsonUtil.isJsonArray((String) params[0]))
                            ? HMGsonUtil.fromJson((String) params[0], new TypeToken<DDLatLng[]>() {}.getType()) : params[0]);
                }
                result = AMapHelper.newLatLngBounds(arg1);
                break;
            case "setBroadcastMode":
                int arg2 = 0;
                if (params.length > 0) {
                    // Script numbers may arrive as any Number type; for example, 2.0 becomes 2
                    // through intValue. A null or missing argument gives 0.
                    arg2 = params[0] == null ? 0 : ((Number) params[0]).intValue();
                }
                AMapHelper.setBroadcastMode(arg2);
                result = null;
                break;
            case "setScreenAlwaysBright":
                boolean arg3 = false;
                if (params.length > 0) {
                    // A missing or null value means false.
                    arg3 = params[0] == null ? false : (boolean) params[0];
                }
                AMapHelper.setScreenAlwaysBright(arg3);
                result = null;
                break;
        }
        return result;
    }
}
