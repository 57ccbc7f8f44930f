package com.didi.hummerx.comp;

import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Script's kop requests (the KopHttpClient class), sent through the KopHttpManager that HummerX
 * registered under the request's namespace. Callbacks run on the UI thread: success gets the
 * reply's data (a download its file path), failure gets the error code and message; post2 hands
 * one Response to a single callback instead.
 */
@Component("KopHttpClient")
public class HMXKopHttpClient {

    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_DATA = -1;
    public static final int CODE_NO_SERVICE = -2;
    public static final int CODE_PARAMS_ERROR = -3;

    public static class Request implements Serializable {
        public String namespace;
        public String apiName;
        public String apiVersion;
        public Map<String, Object> params;
        public Map<String, String> headers;
        /** Upload: the file to send. Download: where to save, under the namespace's download folder. */
        public String filePath;
        /** Upload: the form field of the file, "file" when not given. */
        public String fileKey;
    }

    public static class Response {
        public int errCode;
        public String errMsg;
        public Object data;

        public Response(int errCode, String errMsg, Object data) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.data = data;
        }
    }

    private static final Type RESPONSE_TYPE = new TypeToken<ResponseBean<Object>>() {}.getType();

    @JsMethod("post")
    public static void post(Request request, JSCallback callback, JSCallback errorCallback) {
        KopHttpManager manager = managerFor(request, errorCallback);
        if (manager != null) {
            send(manager, request, listener(callback, errorCallback));
        }
    }

    @JsMethod("post2")
    public static void post2(Request request, final JSCallback callback) {
        if (request == null || TextUtils.isEmpty(request.apiName)) {
            reply(callback, new Response(CODE_PARAMS_ERROR, "request has null params", null));
            return;
        }
        KopHttpManager manager = FoundationManager.getKopHttpManager(namespaceOf(request));
        if (manager == null) {
            reply(callback, new Response(CODE_NO_SERVICE, "kop is not set up for " + namespaceOf(request), null));
            return;
        }
        send(manager, request, new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                reply(callback, data == null ? new Response(CODE_NO_DATA, "data == null", null)
                        : new Response(CODE_SUCCESS, "success", data));
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                reply(callback, new Response(errorBean.code, errorBean.msg, null));
            }
        });
    }

    private static void send(KopHttpManager manager, Request request, IHttpListener<Object> listener) {
        manager.sendBodyRequestWithParams(request.params == null ? new HashMap<>() : request.params,
                request.apiName, request.headers, listener, RESPONSE_TYPE, request.apiVersion);
    }

    @JsMethod("download")
    public static void download(Request request, JSCallback callback, JSCallback errorCallback) {
        if (request != null && TextUtils.isEmpty(request.filePath)) {
            reply(errorCallback, CODE_PARAMS_ERROR, "request has no filePath");
            return;
        }
        KopHttpManager manager = managerFor(request, errorCallback);
        if (manager == null) {
            return;
        }
        String dir = FoundationManager.getDownloadDir(namespaceOf(request));
        File folder = TextUtils.isEmpty(dir) ? new File(HummerSDK.b.getCacheDir(), "Downloads") : new File(dir);
        final File file = new File(folder, request.filePath);
        try {
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                reply(errorCallback, CODE_PARAMS_ERROR, "invalid filePath");
                return;
            }
        } catch (IOException e) {
            reply(errorCallback, CODE_PARAMS_ERROR, "invalid filePath");
            return;
        }
        file.getParentFile().mkdirs();
        manager.downloadFileWithParams(request.apiName, request.headers, file, new IHttpListener<byte[]>() {
            @Override
            public void onHttpSuccess(byte[] bytes) {
                reply(callback, file.getAbsolutePath());
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                reply(errorCallback, errorBean.code, errorBean.msg);
            }
        });
    }

    @JsMethod("upload")
    public static void upload(Request request, JSCallback callback, JSCallback errorCallback) {
        if (request != null && (TextUtils.isEmpty(request.filePath) || !new File(request.filePath).isFile())) {
            reply(errorCallback, CODE_PARAMS_ERROR, "no file at filePath");
            return;
        }
        KopHttpManager manager = managerFor(request, errorCallback);
        if (manager != null) {
            manager.uploadFilePathWithParams(request.params == null ? new HashMap<>() : request.params,
                    request.apiName, request.headers,
                    TextUtils.isEmpty(request.fileKey) ? "file" : request.fileKey, request.filePath,
                    listener(callback, errorCallback), RESPONSE_TYPE, request.apiVersion, null);
        }
    }

    private static String namespaceOf(Request request) {
        return TextUtils.isEmpty(request.namespace) ? DEFAULT_NAMESPACE : request.namespace;
    }

    /** The namespace's manager; null, with the error reported, for a bad request or no manager. */
    private static KopHttpManager managerFor(Request request, JSCallback errorCallback) {
        if (request == null || TextUtils.isEmpty(request.apiName)) {
            reply(errorCallback, CODE_PARAMS_ERROR, "request has null params");
            return null;
        }
        KopHttpManager manager = FoundationManager.getKopHttpManager(namespaceOf(request));
        if (manager == null) {
            reply(errorCallback, CODE_NO_SERVICE, "kop is not set up for " + namespaceOf(request));
        }
        return manager;
    }

    private static IHttpListener<Object> listener(final JSCallback callback, final JSCallback errorCallback) {
        return new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                if (data == null) {
                    reply(errorCallback, CODE_NO_DATA, "data == null");
                } else {
                    reply(callback, data);
                }
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                reply(errorCallback, errorBean.code, errorBean.msg);
            }
        };
    }

    private static void reply(final JSCallback callback, final Object... values) {
        if (callback != null) {
            UIThreadUtil.runOnUiThread(() -> callback.call(values));
        }
    }
}
