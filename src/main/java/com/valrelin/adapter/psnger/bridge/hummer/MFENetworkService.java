/*
 * Carries HTTP requests made from script code to the native network stack and sends the replies
 * back. Each of get, post and download turns the incoming map into an HttpRequest through
 * convertRequest, picks a client by the request's tag, and joins baseURL and path into the URL. It
 * then hands the request to the shared HTTP manager together with a callback. Replies and errors
 * both go through dispatchResult and handleHttpResult, which turn the response into a JSON string
 * and call the script callback on the UI thread. A request that fails conversion is logged and
 * dropped, so neither callback is called for it.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.adapter.psnger.HttpRequest;
import com.valrelin.adapter.psnger.JSValueParamWrapper;
import com.valrelin.adapter.psnger.tracker.PayTracker;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.function.net.DidiPayHttpCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.function.trance.TrackAppIdManger;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFENetworkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@ServiceProvider(IMFENetworkService.class)
public class MFENetworkService implements IMFENetworkService {

    /**
     * event
     */
    public static final String HUMMER_EVENT_ERROR = "MFE_HUMMER_EVENT_ERROR";

    /**
     * 日志 Tag
     */
    public static final String TAG = "MFENetworkService";
    /**
     * Second tag, passed with TAG to every log call below.
     */
    public static final String LOG_TAG = MFENetworkService.class.getSimpleName();

    /**
     * 获取请求 Client
     */
    public final HttpRpcClient getHttpClient(String tag) {
        // A null or empty tag selects the default client; convertRequest produces an empty tag
        // when the caller gives none.
        if (TextUtils.isEmpty(tag)) {
            return NetClientManger.getInstance().getDefaultClient();
        } else {
            return NetClientManger.getInstance().getClient(tag);
        }
    }

    @Override
    public void get(Map<String, Object> request, JSCallback successCallBack, JSCallback failCallBack) {
        // 类型转化
        HttpRequest newRequest = convertRequest(request);

        if (newRequest != null) {
            // 执行get请求
            String url = newRequest.baseURL + newRequest.path;
            PayLogUtil.info(TAG, LOG_TAG, "invoke post, url = " + url);
            // The success path also forwards the extra values the manager supplies in ret, while
            // the failure path forwards none.
            DidiPayHttpManger.get(getHttpClient(newRequest.tag), url, newRequest.headers, newRequest.body, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject response, Object... ret) {
                    dispatchResult(successCallBack, response, ret);
                }

                @Override
                public void onFailure(JSONObject response) {
                    dispatchResult(failCallBack, response);
                }
            });
        } else {
            // 不执行
            PayLogUtil.warn(TAG, LOG_TAG, "invoke get failed, request not valid");
        }
    }

    @Override
    public void post(Map<String, Object> request, JSCallback successCallBack, JSCallback failCallBack) {
        // 类型转化
        HttpRequest newRequest = convertRequest(request);

        if (newRequest != null) {
            // 执行post请求
            String url = newRequest.baseURL + newRequest.path;
            PayLogUtil.info(TAG, LOG_TAG, "invoke post, url = " + url);
            // Same flow as get, except that the manager's postForm call is used, with null passed
            // in the slot between headers and body.
            DidiPayHttpManger.postForm(getHttpClient(newRequest.tag), url, newRequest.headers, null, newRequest.body, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject response, Object... ret) {
                    dispatchResult(successCallBack, response, ret);
                }

                @Override
                public void onFailure(JSONObject response) {
                    dispatchResult(failCallBack, response);
                }
            });
        } else {
            // 不执行
            PayLogUtil.warn(TAG, LOG_TAG, "invoke get failed, request not valid");
        }
    }

    @Override
    public void download(Map<String, Object> request, JSCallback successCallBack, JSCallback failCallBack) {
        // 类型转化
        HttpRequest newRequest = convertRequest(request);

        if (newRequest != null) {
            // 执行post请求
            String url = newRequest.baseURL + newRequest.path;
            PayLogUtil.info(TAG, LOG_TAG, "invoke post, url = " + url);
            // Issues the manager's postJson call with the same arguments as post and reports
            // through the same two callbacks, not through notifyDownloadState.
            DidiPayHttpManger.postJson(getHttpClient(newRequest.tag), url, newRequest.headers, null, newRequest.body, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject response, Object... ret) {
                    dispatchResult(successCallBack, response, ret);
                }

                @Override
                public void onFailure(JSONObject response) {
                    dispatchResult(failCallBack, response);
                }
            });
        } else {
            // 不执行
            PayLogUtil.warn(TAG, LOG_TAG, "invoke get failed, request not valid");
        }
    }

    /**
     * Both the success path and the failure path come through here, so changes to result
     * formatting belong in handleHttpResult.
     */
    public static void dispatchResult(JSCallback callback, Object response, Object... ret) {
        handleHttpResult(callback, response, ret);
    }

    /**
     * Sends a status JSON with "result" set to the state code and adds "progress" only while
     * LOADING. LOADING at 40 gives {"result":0,"progress":40}, and SUCCESS gives {"result":1}.
     * Nothing is sent when the callback is null.
     */
    public static void notifyDownloadState(@NonNull DownloadState state, int progress, JSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", state.state);
                if (state == DownloadState.LOADING) {
                    result.put("progress", progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The string is built on the calling thread, so the UI-thread task only has to make
            // the call.
            String resultStr = result.toString();
            UIThreadUtil.runOnUiThread(() -> MFENetworkService.invokeCallback(callback, resultStr));
        }
    }

    public static void handleHttpResult(JSCallback callback, Object object, Object... ret) {
        PayLogUtil.debug(TAG, LOG_TAG, "handleHttpResult...");
        // A failure reported with a null response never reaches the script callback; it is only
        // logged.
        if (callback == null || object == null) {
            PayLogUtil.warn(TAG, LOG_TAG, "handleHttpResult failed, callback or object not valid");
            return;
        }
        // A JSONObject response is used as its own text; any other object is serialized with Gson.
        String res = object instanceof JSONObject ? object.toString() : new Gson().toJson(object);
        // The callback runs on the UI thread with the JSON text first and the extra values after
        // it; on the failure path ret is an empty array.
        UIThreadUtil.runOnUiThread(() -> MFENetworkService.invokeCallbackWithArgs(callback, res, ret));
    }


    public static void invokeCallback(JSCallback callback, String res) {
        callback.call(res);
    }

    public static void invokeCallbackWithArgs(JSCallback callback, String res, Object[] ret) {
        callback.call(res, ret);
    }

    /**
     * 将Hummer传递过来的数据转换成HttpRequest
     */
    public final HttpRequest convertRequest(Map<String, Object> source) {
        // Path and baseURL are read with no default, so missing ones stay null. Tag defaults to
        // "", so the default client is chosen.
        if (source != null) {
            HttpRequest request = new HttpRequest();
            try {
                JSValueParamWrapper paramWrapper = new JSValueParamWrapper(source);
                request.path = paramWrapper.optString("path", null);
                request.baseURL = paramWrapper.optString("baseURL", null);
                request.tag = paramWrapper.optString("tag", "");
                // optMap is called twice and its result is copied into a new HashMap, so the
                // request never shares the caller's map. A missing, non-map or empty value leaves
                // headers null.
                if (paramWrapper.optMap("headers") != null) {
                    request.headers = new HashMap<>(paramWrapper.optMap("headers"));
                }
                if (paramWrapper.optMap("body") != null) {
                    request.body = new HashMap<>(paramWrapper.optMap("body"));
                }

                return request;
            } catch (Exception e) {
                PayLogUtil.error(TAG, LOG_TAG, "convert error.", e);
                // The tag may still be null here if the failure came before it was set, and
                // getTrackAppId then gives the empty app id.
                MFESPIUtil.load(MFETrackService.class).trackAction(getTrackAppId(request.tag), HUMMER_EVENT_ERROR);
                PayTracker.getTracker().createErrorEvent(HUMMER_EVENT_ERROR, "convert error.", "").setException(e).track();
            }
        } else {
            PayLogUtil.warn(TAG, LOG_TAG, "convert failed, request no valid.");
        }
        // Reached for a null source or for any conversion exception; callers treat null as "do not
        // send".
        return null;
    }

    /**
     * A null or empty tag maps to the empty string instead of being looked up in TrackAppIdManger.
     */
    public final String getTrackAppId(String tag) {
        String trackAppId = "";

        if (TextUtils.isEmpty(tag)) {
            return trackAppId;
        } else {
            return TrackAppIdManger.getInstance().getAppId(tag);
        }

    }

    /**
     * Codes sent to the script as the "result" field by notifyDownloadState: -1 for failure, 0
     * while in progress, 1 for success.
     */
    public enum DownloadState {
        /**
         * 下载失败
         */
        FAILURE(-1),
        /**
         * 下载中..
         */
        LOADING(0),
        /**
         * 下载成功
         */
        SUCCESS(1);
        public int state;

        DownloadState(int state) {
            this.state = state;
        }
    }
}
