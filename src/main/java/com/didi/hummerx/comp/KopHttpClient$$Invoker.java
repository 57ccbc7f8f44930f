package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * Script's KopHttpClient class: each call takes the request (an object or its JSON) and then its
 * callbacks.
 */
public class KopHttpClient$$Invoker extends BaseInvoker<HMXKopHttpClient> {

    @Override
    public String getName() {
        return "KopHttpClient";
    }

    @Override
    public HMXKopHttpClient createInstance(JSValue ref, Object[] args) {
        return new HMXKopHttpClient();
    }

    @Override
    public Object invoke(HMXKopHttpClient component, String method, Object[] args) {
        HMXKopHttpClient.Request request = null;
        if (args.length > 0) {
            request = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))
                    ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXKopHttpClient.Request>() {}.getType())
                    : (HMXKopHttpClient.Request) args[0];
        }
        JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
        JSCallback errorCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
        switch (method) {
            case "post":
                HMXKopHttpClient.post(request, callback, errorCallback);
                break;
            case "post2":
                HMXKopHttpClient.post2(request, callback);
                break;
            case "download":
                HMXKopHttpClient.download(request, callback, errorCallback);
                break;
            case "upload":
                HMXKopHttpClient.upload(request, callback, errorCallback);
                break;
        }
        return null;
    }
}
