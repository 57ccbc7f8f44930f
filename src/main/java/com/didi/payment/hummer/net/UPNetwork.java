/*
 * Carries HTTP requests and file downloads for script code over PayHttpManager and reports the
 * outcome back through script callbacks. get and post turn the parsed request map into an
 * HttpRequest with convertToHttpRequest and send it. The success object or HttpError then goes to
 * handleHttpResult, which serializes it and calls the callback on the main thread. Successes are
 * also recorded with RavenSdk along with the timing, and failures go to UPRavenUtil with the JSON
 * from getErrMsg. download reports each event as a DownloadState through handleDownloadState.
 */
package com.didi.payment.hummer.net;

import androidx.annotation.NonNull;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.net.DownCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Component("UPNetwork")
public class UPNetwork {

    private static final String MODULE = "UPNetwork";

    /**
     * The state code of each value is what script code receives in the result field of a download
     * update: -1 for failure, 0 while loading, 1 when done.
     */
    public enum DownloadState {
        FAILURE(-1),
        LOADING(0),
        SUCCESS(1);

        public int state;

        DownloadState(int state) {
            this.state = state;
        }
    }

    public UPNetwork() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * Builds an HttpRequest from the path, baseURL, headers and body keys of the parsed map. A
     * null map logs a warning and gives null. Any exception while reading is logged, tracked and
     * reported to Raven, and also gives null, so callers treat null as an invalid request. If
     * headers or body is absent, that request field keeps its default.
     */
    public static HttpRequest convertToHttpRequest(Map jsObject) {
        if (jsObject != null) {
            HttpRequest request = new HttpRequest();
            try {
                MapParamWrapper wrapper = new JSValueParamWrapper(jsObject);
                request.path = wrapper.getString("path", null);
                request.baseURL = wrapper.getString("baseURL", null);
                if (wrapper.getNestedMap("headers") != null) {
                    // headers and body are copied into new HashMaps, so later changes to the
                    // request's maps do not write back into the parsed map; the copy is shallow.
                    request.headers = new HashMap<>(wrapper.getNestedMap("headers"));
                }
                if (wrapper.getNestedMap("body") != null) {
                    request.body = new HashMap<>(wrapper.getNestedMap("body"));
                }
                return request;
            } catch (Exception e) {
                PayLogUtils.error("HummerBase", MODULE, "convert error.", e);
                PayTracker.getTracker().createErrorEvent("hummer_error", "convert error.", "").setException(e).track();
                UPRavenUtil.trackError2("convert error", CommonUtil.formatStackTrace(e));
            }
        } else {
            PayLogUtils.warn("HummerBase", MODULE, "convert failed, request no valid.");
        }
        return null;
    }

    @JsMethod("post")
    public static void post(Map jsObject, final JSCallback successCallback, final JSCallback failCallback) {
        UPRavenUtil.initConfig(HummerSDK.b);
        // Taken before conversion, and the end time is read in onSuccess, so the duration passed
        // to trackRequest spans conversion and the network round trip.
        final long startTime = System.currentTimeMillis();
        final HttpRequest request = convertToHttpRequest(jsObject);
        if (request != null) {
            // Plain concatenation: baseURL "a/" and path "b" give "a/b", and a missing baseURL
            // puts the text null in front of the path.
            final String url = request.baseURL + request.path;
            PayLogUtils.info("HummerBase", MODULE, "invoke post, url = " + url);
            PayHttpManager.getInstance().post2(url, request.headers, request.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            handleHttpResult(successCallback, object);
                            RavenSdk.getInstance().trackRequest("1190", request.path, "", request.body, object, startTime, System.currentTimeMillis(), 0);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            handleHttpResult(failCallback, error);
                            UPRavenUtil.trackError2("onFailure", getErrMsg(error, url));
                        }
                    });
        } else {
            PayLogUtils.warn("HummerBase", MODULE, "invoke get failed, request not valid");
        }
    }

    @JsMethod("get")
    public static void get(Map jsObject, final JSCallback successCallback, final JSCallback failCallback) {
        UPRavenUtil.initConfig(HummerSDK.b);
        final long startTime = System.currentTimeMillis();
        final HttpRequest request = convertToHttpRequest(jsObject);
        if (request != null) {
            final String url = request.baseURL + request.path;
            PayLogUtils.info("HummerBase", MODULE, "invoke get, url = " + url);
            // Same flow as post, except that the request goes through getWithBackMessage, which is
            // also handed the body map.
            PayHttpManager.getInstance().getWithBackMessage(url, request.headers, request.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            handleHttpResult(successCallback, object);
                            RavenSdk.getInstance().trackRequest("1190", request.path, "", request.body, object, startTime, System.currentTimeMillis(), 0);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            handleHttpResult(failCallback, error);
                            UPRavenUtil.trackError2("network onFailure", getErrMsg(error, url));
                        }
                    });
        } else {
            PayLogUtils.warn("HummerBase", MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * Builds the error payload for tracking. For example, errCode 404 and errMsg "gone" on url "u"
     * give url "u" and err "404:gone", and a null error gives an empty err.
     */
    public static String getErrMsg(HttpError error, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("err", error == null ? "" : (error.errCode + ":" + error.errMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JsMethod("download")
    public static void download(String url, String path, final JSCallback callback) {
        // Each DownCallback event becomes one update for the same script callback, and progress
        // values are passed on as they are received.
        PayHttpManager.getInstance().download(url, path, new DownCallback() {
            @Override
            public void onProgress(int progress) {
                handleDownloadState(DownloadState.LOADING, progress, callback);
            }

            @Override
            public void onFailure() {
                handleDownloadState(DownloadState.FAILURE, 0, callback);
            }

            @Override
            public void onSuccess() {
                handleDownloadState(DownloadState.SUCCESS, 0, callback);
            }
        });
    }

    /**
     * A null callback drops the update. LOADING with progress 40 sends {"result":0,"progress":40}.
     * FAILURE and SUCCESS send only result, -1 or 1, because progress is added only while loading.
     */
    private static void handleDownloadState(@NonNull DownloadState state, int progress, final JSCallback callback) {
        if (callback != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("result", state.state);
                if (state == DownloadState.LOADING) {
                    data.put("progress", progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalData = data.toString();
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(finalData);
                }
            });
        }
    }

    /**
     * A JSONObject result keeps its own JSON text, and any other object, including an HttpError,
     * is serialized with Gson. A null callback or null object only logs a warning, so script code
     * then hears nothing.
     */
    public static void handleHttpResult(final JSCallback callback, Object object) {
        if (callback != null && object != null) {
            final String result = object instanceof JSONObject ? object.toString() : new Gson().toJson(object);
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(result);
                }
            });
        } else {
            PayLogUtils.warn("HummerBase", MODULE, "handleHttpResult failed, callback or object not valid");
        }
    }
}
