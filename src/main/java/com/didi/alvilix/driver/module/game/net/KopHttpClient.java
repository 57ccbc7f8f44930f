/*
 * Sends a page's network request through a namespaced HTTP manager and returns the outcome to the
 * page as JSON. post3 validates the request, fills in defaults and registers a listener. Both the
 * early-exit checks and the listener route each outcome through sendSuccess or sendFailure. Those
 * methods log and then move to the UI thread, where postSuccessResponse or postErrorResponse wraps
 * the result in a KopResponse and passes it to the JavaScript callback named by callbackId.
 */
package com.didi.alvilix.driver.module.game.net;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.hummerx.utils.LogUtil;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class KopHttpClient {

    private static final String TAG = "KopHttpClient";

    public static void reportFailure(WebView webView, String callbackId, int errCode, String errMsg) {
        sendFailure(webView, callbackId, errCode, errMsg);
    }

    public static void reportSuccess(WebView webView, String callbackId, Object data) {
        sendSuccess(webView, callbackId, data);
    }

    public static void sendFailure(WebView webView, String callbackId, int errCode, String errMsg) {
        LogUtil.v(TAG, "onFailure() callbackId:" + callbackId + ",errCode:" + errCode + ",errMsg:" + errMsg);
        // Delivery is posted to the UI thread so the web view is only touched there, whichever
        // thread reported the result.
        UIThreadUtil.runOnUiThread(() -> postErrorResponse(errCode, errMsg, webView, callbackId));
    }

    public static void sendSuccess(WebView webView, String callbackId, Object data) {
        LogUtil.v(TAG, "onHttpSuccess() data:" + data + ",callbackId:" + callbackId);
        UIThreadUtil.runOnUiThread(() -> postSuccessResponse(data, webView, callbackId));
    }

    public static void postErrorResponse(int errCode, String errMsg, WebView webView, String callbackId) {
        KopResponse response = new KopResponse();
        response.errCode = errCode;
        response.errMsg = errMsg;
        DJGameManager.getInstance().callNativeCallback(webView, callbackId, HMGsonUtil.toJson(response));
    }

    public static void postSuccessResponse(Object data, WebView webView, String callbackId) {
        KopResponse response = new KopResponse();
        response.data = data;
        // Code 0 with the message "success" marks success. Failures carry their own code and
        // message with data left unset; a missing manager, for example, gives errCode -3.
        response.errCode = 0;
        response.errMsg = "success";
        DJGameManager.getInstance().callNativeCallback(webView, callbackId, HMGsonUtil.toJson(response));
    }

    public static void post3(Context ctx, WebView webView, KopRequest kopRequest, String callbackId) {
        LogUtil.v(TAG, "post() request:" + kopRequest + ",callbackId:" + callbackId);
        // A null request, such as Gson returns for empty JSON, or a request without apiName, fails
        // at once with -3 and nothing is sent.
        if (kopRequest == null || TextUtils.isEmpty(kopRequest.apiName)) {
            sendFailure(webView, callbackId, -3, "request has null params");
            return;
        }

        IHttpListener httpListener = new IHttpListener<Object>() {
            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                reportFailure(webView, callbackId, errorBean.code, errorBean.msg);
            }

            @Override
            public void onHttpSuccess(Object o) {
                // A successful call with no body is still reported as failure -1, so the page
                // never sees success with null data.
                if (o == null) {
                    reportFailure(webView, callbackId, -1, "data == null");
                    return;
                }
                reportSuccess(webView, callbackId, o);
            }
        };

        if (kopRequest.params == null) {
            // An empty map replaces missing params, so the manager always receives a map.
            kopRequest.params = new HashMap<>();
        }

        // Requests without a namespace use the default namespace key.
        String namespace = !TextUtils.isEmpty(kopRequest.namespace) ? kopRequest.namespace : "_HUMMER_SDK_NAMESPACE_DEFAULT_";
        KopHttpManager KopHttpManager = FoundationManager.getKopHttpManager(namespace);
        // If no manager is registered for that namespace, the request fails with -3 instead of
        // being sent.
        if (KopHttpManager != null) {
            KopHttpManager.sendBodyRequestWithParams(kopRequest.params, kopRequest.apiName, kopRequest.headers,
                    httpListener, new TypeToken<ResponseBean<Object>>() {
                    }.getType(), kopRequest.apiVersion);
        } else {
            sendFailure(webView, callbackId, -3, "no http manager for namespace: " + namespace);
        }
    }

}
