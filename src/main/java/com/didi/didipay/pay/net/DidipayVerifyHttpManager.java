/*
 * Builds and sends the payment-verification requests: password check, password-control info,
 * encryption-key fetch, face-auth apply and result, and signing with an assigned pay channel. Each
 * request method fills a HashMap from pageParams, stored key data or its arguments, calls
 * ensureRpcService, and then calls a method of the static verifyService. The callback from
 * createCallback turns the JSON reply into a DidipayVerifyBaseResponse, sends tracking events and
 * reports back through VerifyPwdCallback. The service and factory are static and shared, while
 * context and pageParams belong to the singleton. init or initWithPageParams should run first,
 * because the password and control requests read stored keys through context.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.RSAUtil;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 校验模块请求
 */
public class DidipayVerifyHttpManager {

    public final static String baseUrl = "https://payment.example/usercenter/app";
    /**
     * Static, so every instance shares these two fields; createRpcService replaces both each time
     * it runs, while ensureRpcService only builds them when verifyService is still null.
     */
    public static RpcServiceFactory rpcServiceFactory;
    public static IDidipayVerifyHttpService verifyService;
    /**
     * One shared Gson that serializes request maps into tracking error payloads.
     */
    public final static Gson gson = new Gson();
    public static Gson getGson() {
        return gson;
    }

    /**
     * onSuccess2 only receives responses whose isSuccess() is true; onFailure gets the server
     * errno and errmsg, or -1 for a local encryption or network failure.
     */
    public interface VerifyPwdCallback {
        void onSuccess2(DidipayVerifyBaseResponse response);
        void onFailure(int errNo, String errMsg);
    }

    /**
     * The JVM creates the instance when SingleHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingleHolder {
        public static DidipayVerifyHttpManager instance = new DidipayVerifyHttpManager();
    }

    public static DidipayVerifyHttpManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Supplies usage_scene, micro_merchant_id and the token returned by getToken; when it is null,
     * requests leave out those keys.
     */
    public DDPSDKVerifyPwdPageParams pageParams;
    public Context context;
    
    /**
     * Lazily builds the shared service from DidipayAPI's app context when no earlier init did so;
     * desc and params are used only in tracking payloads.
     */
    public final void ensureRpcService(String desc, Object params) {
        if(verifyService != null) {
            return;
        }
        Context appContext = DidipayAPI.getAppContext();
        String token = DidipayAPI.getToken();
        if(appContext != null) {
            // A placeholder holding only the global token, so that getToken still has a value; it
            // never overwrites pageParams that were already set.
            if (pageParams == null) {
                pageParams = new DDPSDKVerifyPwdPageParams();
                pageParams.token = token;
            }
            rpcServiceFactory = new RpcServiceFactory(appContext);
            verifyService = rpcServiceFactory.newRpcService(IDidipayVerifyHttpService.class, baseUrl);
            RavenUtils.trackEventWithParams("DidipayVerifyHttpManager_init_from_checkInitService", DidipayCovertUtils.toMap(params));
            if (verifyService != null) {
                return;
            }
        }
        // Reached when there is no app context or the factory returned null; the error event
        // records the calling method, the params as JSON and the token.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("r_params", gson.toJson(params));
        params2.put("r_method_name", desc);
        params2.put("r_token", token);
        params2.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError("1193", "DidiPayVerifyHttpManager_null_rpc_service", params2);
    }

    /**
     * Reads the context field, so context must be set first, as init and initWithPageParams do.
     */
    public final void createRpcService() {
        rpcServiceFactory = new RpcServiceFactory(context);
        verifyService = rpcServiceFactory.newRpcService(IDidipayVerifyHttpService.class, baseUrl);
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
        createRpcService();
    }

    public void initWithPageParams(Context context, DDPSDKVerifyPwdPageParams pageParams) {
        this.context = context.getApplicationContext();
        this.pageParams = pageParams;
        createRpcService();
    }

    public void setPageParams(DDPSDKVerifyPwdPageParams pageParams) {
        this.pageParams = pageParams;
    }

    //密码校验
    public void verifyPassword(final String passwordStr, final VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if(pageParams != null) {
            params.put("usage_scene", pageParams.usageScene);
            Map<String, String> extInfo = pageParams.extInfo;
            if (extInfo != null && !extInfo.isEmpty()) {
                // The merchant id is only sent when the key is present and its value is non-empty.
                if (pageParams.extInfo.containsKey("micro_merchant_id") && !TextUtils.isEmpty(pageParams.extInfo.get("micro_merchant_id"))) {
                    params.put("micro_merchant_id", pageParams.extInfo.get("micro_merchant_id"));
                }
            }
        }

        // The stored encryption key decides whether the password is encrypted; enc_key_id and
        // enc_alg_type are sent whenever a key exists.
        DidipayEncKey encKeyDomain = PreferencesUtil.getInstance(context).getEncKey();
        if(encKeyDomain != null) {
            params.put("enc_key_id", encKeyDomain.enc_key_id);
            params.put("enc_alg_type", encKeyDomain.enc_alg_type);
            // Only algorithm type 1 with a non-empty key gets RSA public-key encryption; for
            // example, type 2 leaves pay_password unset here, so the fallback below supplies it.
            if(encKeyDomain.enc_alg_type == 1 && !TextUtils.isEmpty(encKeyDomain.enc_key)) {
                try {
                    String encryptStr = RSAUtil.encryptByPublicKey(passwordStr, encKeyDomain.enc_key);
                    params.put("pay_password", encryptStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An encryption error ends the call before any network request, reporting -1
                    // to the caller.
                    if (callback != null) {
                        callback.onFailure(-1, "密码加密失败");
                    }
                    return;
                }
            }
        }
        if(!params.containsKey("pay_password")) {
            params.put("pay_password", passwordStr);
        }
        // tracking gets a copy without the password
        HashMap<String, Object> trackParams = new HashMap<>(params);
        trackParams.remove("pay_password");
        final String path = "merchant/api/pay/password/verify";
        final String p = UrlUtils.appendPath(baseUrl, path);
        // The tracker and the init-error payload in ensureRpcService both get trackParams; only
        // params, which holds the password, goes to the server.
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, trackParams);
        // Must run before verifyService is used, since the service may not exist until this call.
        ensureRpcService("verifyPassword", trackParams);
        RpcService.Callback<JSONObject> cb = createCallback(p, trackParams, callback, requestTrack);
        verifyService.verifyPassword(params, cb);
    }

    //获取密码控制信息
    public void fetchPasswordCtrlInfo(final VerifyPwdCallback callback) {
        HashMap<String, Object> req = new HashMap<>();
        if(pageParams != null) {
            req.put("usage_scene", pageParams.usageScene);
            Map<String, String> extInfo = pageParams.extInfo;
            if (extInfo != null && !extInfo.isEmpty()) {
                if (pageParams.extInfo.containsKey("micro_merchant_id") && !TextUtils.isEmpty(pageParams.extInfo.get("micro_merchant_id"))) {
                    req.put("micro_merchant_id", pageParams.extInfo.get("micro_merchant_id"));
                }
            }
        }

        DidipayEncKey encKeyDomain = PreferencesUtil.getInstance(context).getEncKey();
        if(encKeyDomain != null) {
            // Unlike verifyPassword, the control request sends only the key id, not the algorithm
            // type.
            req.put("enc_key_id", encKeyDomain.enc_key_id);
        }
        final String path = "merchant/api/pay/password/ctrl";
        final String p = UrlUtils.appendPath(baseUrl, path);
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, req);
        ensureRpcService("getPsdCtrlInfo", req);
        RpcService.Callback<JSONObject> cb = createCallback(p, req, callback, requestTrack);
        verifyService.getPasswordCtrl(req, cb);
    }

    //获取密钥
    public void fetchEncryptKey(final VerifyPwdCallback callback) {
        HashMap<String, Object> req = new HashMap<>();
        if(pageParams != null) {
            req.put("usage_scene", pageParams.usageScene);
            Map<String, String> extInfo = pageParams.extInfo;
            if (extInfo != null && !extInfo.isEmpty()) {
                if (pageParams.extInfo.containsKey("micro_merchant_id") && !TextUtils.isEmpty(pageParams.extInfo.get("micro_merchant_id"))) {
                    req.put("micro_merchant_id", pageParams.extInfo.get("micro_merchant_id"));
                }
            }
        }
        // No stored key data is added here, so this request works even before any key has been
        // saved.
        final String path = "merchant/api/pay/password/get_enc_key";
        final String p = UrlUtils.appendPath(baseUrl, path);
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, req);
        ensureRpcService("getPsdEncryptKey", req);
        RpcService.Callback<JSONObject> cb = createCallback(p, req, callback, requestTrack);
        verifyService.getEncKey(req, cb);
    }


    //人脸验证
    public void startAuthenticate(@NonNull DDPSDKFaceParams sdkFaceParams, @NonNull final VerifyPwdCallback callback) {
        HashMap<String, Object> req = new HashMap<>();
        req.put("usage_scene", sdkFaceParams.usageScene);
        req.put("client_source", sdkFaceParams.clientSource);
        req.put("app_source", sdkFaceParams.appSource);
        // os_type goes out as the string form of the number, not as an integer.
        req.put("os_type", String.valueOf(2));
        req.put("app_version", Omega.getAppVersion());
        final String path = "/user/api/user/authenticate/apply";
        final String p = UrlUtils.appendPath(baseUrl, path);
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, req);
        ensureRpcService("authenticate", req);
        RpcService.Callback<JSONObject> cb = createCallback(p, req, callback, requestTrack);
        verifyService.applyAuthenticate(req, cb);
    }

    //人脸识别回调
    public void notifyFaceResult(String sessionId, final VerifyPwdCallback callback) {
        HashMap<String, Object> req = new HashMap<>();
        req.put("session_id", sessionId);
        // auth_type is a fixed integer value, sent alongside the session id returned by the
        // face-auth flow.
        req.put("auth_type", 1);
        final String path = "/user/api/user/auth/result/notify";
        final String p = UrlUtils.appendPath(baseUrl, path);
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, req);
        ensureRpcService("faceNotify", req);
        RpcService.Callback<JSONObject> cb = createCallback(p, req, callback, requestTrack);
        verifyService.notifyAuthResult(req, cb);
    }

    //使用已绑定的指定支付通道进行验签接口
    public void verifySigned(HashMap<String, Object> req, final VerifyPwdCallback callback) {
        // The caller's map is sent as given; the path string here only labels tracking, while the
        // actual endpoint comes from the signWithAssignedPayChannel annotation.
        final String path = "merchant/api/pay/password/verify";
        final String p = UrlUtils.appendPath(baseUrl, path);
        ensureRpcService("signed", req);
        RavenRequestTrack requestTrack = new RavenRequestTrack(p, req);
        RpcService.Callback<JSONObject> cb = createCallback(p, req, callback, requestTrack);
        verifyService.signWithAssignedPayChannel(req, cb);
    }

    /**
     * @param p  url
     */
    public final RpcService.Callback<JSONObject> createCallback(final String p, final Map<String, Object> params, final VerifyPwdCallback callback2, RavenRequestTrack requestTrack) {
        // Both branches do nothing when callback2 is null, including the tracking calls, so a
        // request made without a callback leaves no response trace.
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if(callback2 != null) {
                    DidipayVerifyBaseResponse response = new DidipayVerifyBaseResponse();
                    // org.json's opt methods return 0, "" or null for missing keys, so a reply
                    // without errno is treated as errno 0 and then judged by isSuccess().
                    response.errno = jsonObject.optInt("errno");
                    response.errmsg = jsonObject.optString("errmsg");
                    response.data = jsonObject.optJSONObject("data");
                    // Every parsed reply is tracked, whatever its outcome, before the success
                    // check.
                    requestTrack.track("1193", "", response);
                    if (response.isSuccess()) {
                        callback2.onSuccess2(response);
                    } else {
                        // The caller is notified before the error is reported, so a callback that
                        // throws would skip that report.
                        callback2.onFailure(response.errno, response.errmsg);
                        RavenUtils.trackRequestError(p, params, response.errno, response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures send the URL, the params as JSON and the exception to
                // tracking, then reach the caller as errno -1 with a fixed message.
                if(callback2 != null) {
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("r_url",p);
                    params2.put("r_params", DidipayVerifyHttpManager.getGson().toJson(params));
                    params2.put("r_type", "networkError");
                    RavenSdk.getInstance().trackError("1193",p, e, params2);
                    callback2.onFailure(-1, "网络请求失败");
                }
            }
        };
    }

    public String getToken() {
        // Returns an empty string rather than null when there are no page params or no token.
        if(pageParams != null && pageParams.token != null) {
            return pageParams.token;
        }
        return "";
    }

}
