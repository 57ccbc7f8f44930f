/*
 * Dispatches script calls on the UPNetwork component to the static download, get and post methods
 * of UPNetwork. For get and post, the first argument arrives as a JSON string and is parsed into a
 * Map before the call, while the two callbacks are passed on as they are. Every branch returns
 * null, so results reach script code only through the callbacks.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPNetwork$$Invoker extends BaseInvoker<UPNetwork> {

    @Override
    public String getName() {
        return "UPNetwork";
    }

    @Override
    public UPNetwork createInstance(JSValue jsValue, Object[] args) {
        
        return new UPNetwork();
    }

    @Override
    public Object invoke(UPNetwork instance, String methodName, Object[] args) {
        switch (methodName) {
            case "download": {
                String url = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String path = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // Callbacks are cast without a type check. A missing or null argument leaves the
                // callback null, and the download still starts.
                JSCallback callback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                UPNetwork.download(url, path, callback);
                break;
            }
            case "get": {
                Map jsObject = null;
                // Without a first argument jsObject stays null, so UPNetwork.get only logs a
                // warning and sends nothing. A first argument that is not a String fails the cast
                // here.
                if (args.length > 0 && args[0] != null) {
                    Object jsObjectJson = args[0];
                    jsObject = HMGsonUtil.fromJson((String) jsObjectJson, new TypeToken<Map>() {
                    }.getType());
                }
                JSCallback successCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback failCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                UPNetwork.get(jsObject, successCallback, failCallback);
                break;
            }
            case "post": {
                Map jsObject = null;
                if (args.length > 0 && args[0] != null) {
                    Object jsObjectJson = args[0];
                    jsObject = HMGsonUtil.fromJson((String) jsObjectJson, new TypeToken<Map>() {
                    }.getType());
                }
                JSCallback successCallback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback failCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                UPNetwork.post(jsObject, successCallback, failCallback);
                break;
            }

        }
        return null;
    }
}
