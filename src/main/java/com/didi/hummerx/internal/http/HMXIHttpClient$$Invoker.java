/*
 * Dispatches script calls named download, get, post and put onto the matching HMXIHttpClient
 * method. All four read the argument array the same way: index 0 is the request, index 1 the
 * success callback and index 2 the failure callback. Each call also passes the invoker's
 * mHummerContext, which the client hands to its interceptors. No branch sets result, so every call
 * returns null, including one with an unknown method name; outcomes reach script only through the
 * callbacks.
 */
package com.didi.hummerx.internal.http;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXIHttpClient$$Invoker extends BaseInvoker<HMXIHttpClient> {
    @Override
    public Object invoke(HMXIHttpClient hmxiHttpClient, String method, Object[] args) {
        Object result = null;
        switch (method) {
            case "download":
                com.didi.hummerx.internal.http.HMXIHttpClient.Request downloadRequest = null;
                if (args.length > 0) {
                    // A string holding a JSON object or array is parsed by Gson into Request; any
                    // other value is cast as is, so null stays null and an unrelated type throws
                    // ClassCastException. A null request still reaches the client, where the
                    // interceptors see it first and validation then reports error 1000000.
                    downloadRequest = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.http.HMXIHttpClient.Request>() {}.getType()) : (com.didi.hummerx.internal.http.HMXIHttpClient.Request) args[0];
                }
                com.didi.hummer.core.engine.JSCallback downloadSuccess = null;
                if (args.length > 1 && args[1] != null) {
                    // Both callbacks are optional; a short argument array or a null entry leaves
                    // them null, and the client then drops that outcome without notice.
                    downloadSuccess = (com.didi.hummer.core.engine.JSCallback) args[1];
                }
                com.didi.hummer.core.engine.JSCallback downloadFail = null;
                if (args.length > 2 && args[2] != null) {
                    downloadFail = (com.didi.hummer.core.engine.JSCallback) args[2];
                }
                hmxiHttpClient.download(mHummerContext, downloadRequest, downloadSuccess, downloadFail);
                break;
            case "get":
                com.didi.hummerx.internal.http.HMXIHttpClient.Request getRequest = null;
                if (args.length > 0) {
                    getRequest = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.http.HMXIHttpClient.Request>() {}.getType()) : (com.didi.hummerx.internal.http.HMXIHttpClient.Request) args[0];
                }
                com.didi.hummer.core.engine.JSCallback getSuccess = null;
                if (args.length > 1 && args[1] != null) {
                    getSuccess = (com.didi.hummer.core.engine.JSCallback) args[1];
                }
                com.didi.hummer.core.engine.JSCallback getFail = null;
                if (args.length > 2 && args[2] != null) {
                    getFail = (com.didi.hummer.core.engine.JSCallback) args[2];
                }
                // get ignores filePath; only url, timeout, headers and params are sent to the
                // service.
                hmxiHttpClient.get(mHummerContext, getRequest, getSuccess, getFail);
                break;
            case "post":
                com.didi.hummerx.internal.http.HMXIHttpClient.Request postRequest = null;
                if (args.length > 0) {
                    postRequest = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.http.HMXIHttpClient.Request>() {}.getType()) : (com.didi.hummerx.internal.http.HMXIHttpClient.Request) args[0];
                }
                com.didi.hummer.core.engine.JSCallback postSuccess = null;
                if (args.length > 1 && args[1] != null) {
                    postSuccess = (com.didi.hummer.core.engine.JSCallback) args[1];
                }
                com.didi.hummer.core.engine.JSCallback postFail = null;
                if (args.length > 2 && args[2] != null) {
                    postFail = (com.didi.hummer.core.engine.JSCallback) args[2];
                }
                // For post, a non-empty filePath makes the client hand that file to the service;
                // without it only params and headers are sent.
                hmxiHttpClient.post(mHummerContext, postRequest, postSuccess, postFail);
                break;
            case "put":
                com.didi.hummerx.internal.http.HMXIHttpClient.Request putRequest = null;
                if (args.length > 0) {
                    putRequest = args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<com.didi.hummerx.internal.http.HMXIHttpClient.Request>() {}.getType()) : (com.didi.hummerx.internal.http.HMXIHttpClient.Request) args[0];
                }
                com.didi.hummer.core.engine.JSCallback putSuccess = null;
                if (args.length > 1 && args[1] != null) {
                    putSuccess = (com.didi.hummer.core.engine.JSCallback) args[1];
                }
                com.didi.hummer.core.engine.JSCallback putFail = null;
                if (args.length > 2 && args[2] != null) {
                    putFail = (com.didi.hummer.core.engine.JSCallback) args[2];
                }
                // put fails through the failure callback, without any request, unless url is set
                // and filePath names an existing file.
                hmxiHttpClient.put(mHummerContext, putRequest, putSuccess, putFail);
                break;
        }
        return result;
    }

    @Override
    public String getName() {
        return "HMXIHttpClient";
    }

    @Override
    public HMXIHttpClient createInstance(JSValue jsValue, Object[] args) {
        // Arguments are ignored; the client has no instance fields, so every instance behaves the
        // same.
        return new HMXIHttpClient();
    }
}
