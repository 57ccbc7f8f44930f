/*
 * Bridges string-named calls from Hummer JS to the static methods of HMXISugService. invoke
 * switches on the method name and turns the loose argument array into typed parameters. The first
 * argument becomes the SDK parameter object, and the next three become the login, result and error
 * callbacks. Both known methods forward mHummerContext, which BaseInvoker supplies, and return
 * null, as do unknown names.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXISugService$$Invoker extends BaseInvoker<HMXISugService> {

    @Override
    public String getName() {
        return "HMXISugService";
    }

    /**
     * jsValue and args are ignored and a new HMXISugService is built on each call, though invoke
     * never touches the instance because both targets are static.
     */
    @Override
    public HMXISugService createInstance(JSValue jsValue, Object[] args) {
        return new HMXISugService();
    }

    @Override
    public Object invoke(HMXISugService instance, String method, Object[] args) {
        switch (method) {
            case "searchSelectCity": {
                HMXICityParam cityParam;
                if (args.length > 0) {
                    // A String that parses as a JSON object or array is deserialized by Gson into
                    // HMXICityParam through the TypeToken, and anything else is cast as is. A null
                    // argument stays null and later yields error 1002, while a String that is not
                    // JSON fails the cast with ClassCastException.
                    cityParam = (HMXICityParam) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ?
                            HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXICityParam>(){}.getType()) : args[0]);
                } else {
                    cityParam = null;
                }
                JSCallback callback;
                // Slot 1 is the login callback, slot 2 receives the picked result and slot 3
                // receives (code, message) errors. A missing or null slot becomes null, and the
                // service checks for null before each call.
                if (args.length > 1 && args[1] != null) {
                    callback = (JSCallback) args[1];
                } else {
                    callback = null;
                }
                JSCallback callback2;
                if (args.length > 2 && args[2] != null) {
                    callback2 = (JSCallback) args[2];
                } else {
                    callback2 = null;
                }
                JSCallback callback3;
                if (args.length > 3 && args[3] != null) {
                    callback3 = (JSCallback) args[3];
                } else {
                    callback3 = null;
                }
                // The service reports results only through the callbacks, so nothing is returned
                // to JS here.
                HMXISugService.searchSelectCity(mHummerContext, cityParam, callback, callback2, callback3);
                return null;
            }
            case "searchSelectPoi": {
                HMXIPoiSelectParam poiSelectParam;
                if (args.length > 0) {
                    // The same conversion as for the city parameter, here targeting
                    // HMXIPoiSelectParam.
                    poiSelectParam = (HMXIPoiSelectParam) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ?
                            HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXIPoiSelectParam>(){}.getType()) : args[0]);
                } else {
                    poiSelectParam = null;
                }
                JSCallback callback;
                if (args.length > 1 && args[1] != null) {
                    callback = (JSCallback) args[1];
                } else {
                    callback = null;
                }
                JSCallback callback2;
                if (args.length > 2 && args[2] != null) {
                    callback2 = (JSCallback) args[2];
                } else {
                    callback2 = null;
                }
                JSCallback callback3;
                if (args.length > 3 && args[3] != null) {
                    callback3 = (JSCallback) args[3];
                } else {
                    callback3 = null;
                }
                HMXISugService.searchSelectPoi(mHummerContext, poiSelectParam, callback, callback2, callback3);
                return null;
            }
            default:
                // Unknown method names are ignored silently with no error callback.
                return null;
        }
    }
}
