/*
 * Binds the script component name AMapHelper to the static methods of AMapHelper. The framework
 * asks getName for the name and createInstance for a receiver, then routes each script call
 * through invoke by method name. invoke converts the untyped argument array into each method's
 * Java parameter types, calls the static method and hands back its return value. The obj receiver
 * is not used in any case, because every target method is static.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.ph.amp.model.DDLatLng;
import com.google.gson.reflect.TypeToken;

public class AMapHelper$$Invoker extends BaseInvoker<com.didi.alvilix.driver.hummer.export.AMapHelper> {
    @Override
    public String getName() {
        return "AMapHelper";
    }

    @Override
    public com.didi.alvilix.driver.hummer.export.AMapHelper createInstance(JSValue jsValue, Object[] args) {
        return (new com.didi.alvilix.driver.hummer.export.AMapHelper());
    }

    @Override
    public Object invoke(com.didi.alvilix.driver.hummer.export.AMapHelper obj, String methodName, Object[] args) {
        Object result = null;
        
        switch (methodName) {
            case "isValidLocation": {
                com.didi.ph.amp.model.DDLatLng param0 = null;
                if (args.length > 0) {
                    // An argument may arrive either as a JSON string or as an already-converted
                    // object. A string that parses as a JSON object or array is decoded with Gson
                    // into DDLatLng. Any other non-null value is cast as is.
                    param0 = (args[0] == null) ? null : ((args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) ? (com.didi.ph.amp.model.DDLatLng) HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.ph.amp.model.DDLatLng>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng) args[0]);
                }
                result = com.didi.alvilix.driver.hummer.export.AMapHelper.isValidLocation(param0);
                break;
            }
            case "newLatLngBounds": {
                com.didi.ph.amp.model.DDLatLng[] param0 = null;
                if (args.length > 0) {
                    // Same conversion, but the TypeToken targets DDLatLng[], so a JSON array of
                    // points becomes a Java array.
                    param0 = (args[0] == null) ? null : ((args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) ? (com.didi.ph.amp.model.DDLatLng[]) HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.ph.amp.model.DDLatLng[]>(){}.getType()) : (com.didi.ph.amp.model.DDLatLng[]) args[0]);
                }
                result = com.didi.alvilix.driver.hummer.export.AMapHelper.newLatLngBounds(param0);
                break;
            }
            case "setScreenAlwaysBright": {
                boolean param0 = false;
                if (args.length > 0) {
                    // A missing or null argument falls back to false. Otherwise the value must
                    // already be a Boolean for the unboxing cast.
                    param0 = args[0] == null ? false : (boolean) args[0];
                }
                com.didi.alvilix.driver.hummer.export.AMapHelper.setScreenAlwaysBright(param0);
                break;
            }
            case "setBroadcastMode": {
                int param0 = 0;
                if (args.length > 0) {
                    // A script number can arrive as any Number subtype, and intValue truncates it,
                    // so 2.7 becomes 2. A null or absent argument gives 0.
                    param0 = args[0] == null ? 0 : ((Number) args[0]).intValue();
                }
                com.didi.alvilix.driver.hummer.export.AMapHelper.setBroadcastMode(param0);
                break;
            }
        }
        
        // Stays null for the two void methods and for any name the switch does not list.
        return result;
    }
}
