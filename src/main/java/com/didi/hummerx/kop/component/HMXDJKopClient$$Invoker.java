/*
 * Routes script calls on the HMXDJKopClient component to its static download, post and upload
 * methods. Each branch turns the first argument into a KopRequest and takes optional success and
 * failure callbacks from the second and third. It then passes them on together with the
 * component's Hummer context. Results reach the script only through those callbacks, so invoke
 * returns null for every method name, including unmatched ones.
 */
package com.didi.hummerx.kop.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummerx.dj.base.entity.KopRequest;
import com.google.gson.reflect.TypeToken;

public class HMXDJKopClient$$Invoker extends BaseInvoker<HMXDJKopClient> {

    @Override
    public String getName() {
        return "HMXDJKopClient";
    }

    @Override
    public HMXDJKopClient createInstance(JSValue value, Object[] args) {
        return new HMXDJKopClient();
    }

    @Override
    public Object invoke(HMXDJKopClient instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "download":
                // Stays null when no arguments are given; the client method then reports its
                // parameter error through the fail callback.
                KopRequest downloadRequest = null;
                if (args.length > 0) {
                    // A string is parsed with Gson only when it looks like a JSON object or array,
                    // and both are parsed as a single KopRequest. Any other argument is cast
                    // straight to KopRequest, so it must already be one.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        downloadRequest = (KopRequest) HMGsonUtil.fromJson((String) args[0], new TypeToken<KopRequest>() {
                        }.getType());
                    } else {
                        downloadRequest = (KopRequest) args[0];
                    }
                }
                // A missing or null callback slot yields a null callback, which the client methods
                // skip without calling.
                JSCallback downloadSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback downloadFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXDJKopClient.download(mHummerContext, downloadRequest, downloadSuccess, downloadFail);
                break;
            case "post":
                KopRequest postRequest = null;
                if (args.length > 0) {
                    // Post uses the same conversion rules as download: JSON text is parsed, and
                    // anything else must already be a KopRequest.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        postRequest = (KopRequest) HMGsonUtil.fromJson((String) args[0], new TypeToken<KopRequest>() {
                        }.getType());
                    } else {
                        postRequest = (KopRequest) args[0];
                    }
                }
                JSCallback postSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback postFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXDJKopClient.post(mHummerContext, postRequest, postSuccess, postFail);
                break;
            case "upload":
                KopRequest uploadRequest = null;
                if (args.length > 0) {
                    // Upload converts its request the same way, and its second and third slots are
                    // the success and fail callbacks.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        uploadRequest = (KopRequest) HMGsonUtil.fromJson((String) args[0], new TypeToken<KopRequest>() {
                        }.getType());
                    } else {
                        uploadRequest = (KopRequest) args[0];
                    }
                }
                JSCallback uploadSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback uploadFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                HMXDJKopClient.upload(mHummerContext, uploadRequest, uploadSuccess, uploadFail);
                break;
        }
        return returnValue;
    }
}
