/*
 * Runs a device authentication check against an HTTP service through three blocking OkHttp calls
 * with Gson bodies: fetch a sign, register for a token using that sign, then post a startup report
 * that carries the token in its headers. The token is cached in shared preferences and reused
 * until a check fails or throws, at which point it is cleared so the next call registers again.
 * After a successful check the report day is stored as yyyy-MM-dd, and later calls with a
 * timestamp on the same day return code 0 with no network traffic. Each failure is sent as a
 * tracking event whose "type" number names the step. Because the calls block, run them off
 * Android's main thread.
 */
package com.didi.dr.aiot_authentication;

import android.content.Context;
import android.text.TextUtils;

import com.didi.dr.aiot_authentication.http.AuthRequest;
import com.didi.dr.aiot_authentication.http.AuthenticationEntity;
import com.didi.dr.aiot_authentication.http.AuthenticationResult;
import com.didi.dr.aiot_authentication.http.SignRequest;
import com.didi.dr.aiot_authentication.http.SignResponse;
import com.didi.dr.aiot_authentication.http.TokenRequest;
import com.didi.dr.aiot_authentication.http.TokenResponse;
import com.didi.dr.aiot_authentication.utils.SharePreferencesUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SpeechAuthenticationManager {
    public static final String SPEECH_DOMAIN = "https://auth-service.example";
    public static final String SPEECH_DOMAIN_PRE = "http://auth-service-pre.example";
    private static final String TAG = "SpeechAuthentication";
    //获取sign
    private static final String SIGN_PATH = "/empyrean/api/device/sign";
    //获取token
    private static final String TOKEN_PATH = "/empyrean/api/edgeSDK/register";
    //校验接口
    private static final String AUTH_CHECK_PATH = "/empyrean/api/edgeSDK/startup/report";

    private static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";

    /**
     * Used as the base of all three request URLs. It defaults to the production domain and can be
     * changed through setSpeechDomain.
     */
    private String speechDomain = SPEECH_DOMAIN;

    private Context mContext;

    private OkHttpClient client;

    private Gson gson;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SpeechAuthenticationManager instance;

    private SpeechAuthenticationManager(Context context) {
        client = new OkHttpClient();
        gson = new Gson();
        mContext = context.getApplicationContext();
    }

    /**
     * Uses the device's default time zone, so the once-per-day rule follows local calendar days.
     * Two timestamps from the same local day give the same string.
     */
    private String getDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 唯一入口
     *
     * @param context
     * @return
     */
    public static SpeechAuthenticationManager getInstance(Context context) {
        // If the first call passes a null context, this returns null and no instance is kept. Once
        // an instance exists, later context arguments are ignored.
        if (instance == null) {
            synchronized (SpeechAuthenticationManager.class) {
                if (instance == null && context != null) {
                    instance = new SpeechAuthenticationManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * @param productId
     * @param deviceId
     * @param timestamp 本地毫秒值 System.currentTimeMillis()
     * @return
     */
    private String getSignSync(String productId, String deviceId, long timestamp) {
        // Returns an empty string on failure. A non-2xx response is tracked as type 1. Any
        // exception, including a missing data field in the response, is tracked as type 2.
        final SignRequest signRequest = new SignRequest(productId, deviceId, timestamp);
        final String signRequestJson = gson.toJson(signRequest);
        try {
            RequestBody body = RequestBody.create(MediaType.get(CONTENT_TYPE_JSON), gson.toJson(signRequest));

            Request request = new Request.Builder()
                    .url(getUrl(SIGN_PATH))
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                trackNetworkInfo(signRequestJson, -1, "sign entity is failed", 1);
                return "";
            }
            String responseStr = response.body().string();
            SignResponse signResponse = gson.fromJson(responseStr, SignResponse.class);
            return signResponse.getData().getSign();
        } catch (Exception e) {
            trackNetworkInfo(signRequestJson, -2, "sign entity parse error", 2);
            return "";
        }
    }


    /**
     * 获取token
     *
     * @param productId
     * @param deviceId
     * @param timestamp
     * @return
     */
    private String getTokenSync(String productId, String deviceId, long timestamp) {
        // A cached non-empty token skips both the sign and register requests.
        String token = SharePreferencesUtils.getSpeechToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        String sign = getSignSync(productId, deviceId, timestamp);
        // No extra tracking is needed here, because getSignSync has already reported why the sign
        // is empty.
        if (TextUtils.isEmpty(sign)) {
            return "";
        }
        final TokenRequest tokenRequest = new TokenRequest(productId, deviceId, sign, timestamp);
        final String tokenRequestJson = gson.toJson(tokenRequest);
        try {
            RequestBody body = RequestBody.create(MediaType.get(CONTENT_TYPE_JSON), gson.toJson(tokenRequest));
            Request request = new Request.Builder()
                    .url(speechDomain + TOKEN_PATH)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                // Type 3 means the register call returned non-2xx. Type 4 means the request threw
                // or the response could not be read.
                trackNetworkInfo(tokenRequestJson, -1, "token entity is failed", 3);
                return "";
            }
            String responseStr = response.body().string();
            TokenResponse tokenResponse = gson.fromJson(responseStr, TokenResponse.class);
            String speechToken = tokenResponse.getData().getToken();
            // The token is cached so later checks reuse it until checkAuthentication clears it.
            SharePreferencesUtils.setSpeechToken(mContext, speechToken);
            return speechToken;
        } catch (Exception e) {
            trackNetworkInfo(tokenRequestJson, -2, "token entity parse error", 4);
            return "";
        }
    }

    private String getUrl(String path) {
        return speechDomain + path;
    }

    /**
     * 上传business error info
     *
     * @param msg
     * @param entity
     * @param type
     */
    private void trackBusinessErrorInfo(String msg, AuthenticationEntity entity, int type) {
        // The trace, status and reason are added only when the response carries a non-empty
        // message. Otherwise only the type and the raw response are sent.
        if (entity == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("request_param", msg);
        if (!TextUtils.isEmpty(entity.getMessage())) {
            params.put("error_trace", entity.getTraceId());
            params.put("response_status", entity.getStatus());
            params.put("response_reason", entity.getMessage());
        }
        Omega.trackEvent("pub_tech_speech_token_exception_detail_en", params);

    }

    /**
     * 上传 network 异常 情况
     *
     * @param msg
     * @param code
     * @param message
     * @param type
     */
    private void trackNetworkInfo(String msg, int code, String message, int type) {
        Map<String, Object> params = new HashMap<>();
        // Type 6 is used by trackBusinessErrorInfo, and type 7 comes from the exception path of
        // checkAuthentication.
        params.put("type", type);//类型   获取签名接口异常:1	获取签名接口 parse error:2	获取token接口异常:3	获取token接口解析异常:4	自检接口异常:5
        params.put("error_trace", "");
        params.put("request_param", msg);
        params.put("response_status", code);
        params.put("response_reason", message);
        Omega.trackEvent("pub_tech_speech_token_exception_detail_en", params);
    }


    /**
     * 自检接口
     *
     * @param product_id
     * @param deviceId
     * @param timestamp
     * @return
     */
    public AuthenticationResult checkAuthentication(final String product_id, final String deviceId, final long timestamp) {
        // Codes returned: -2 when no token could be obtained, 0 when the check succeeded or today
        // was already reported, -1 when the request or parsing failed, and otherwise the server's
        // status.
        final AuthenticationResult authenticationResult = new AuthenticationResult();//自检接口的返回结果
        String token = getTokenSync(product_id, deviceId, timestamp);
        if (mContext == null || TextUtils.isEmpty(token)) {
            authenticationResult.setCode(-2);
            authenticationResult.setReason("get token failed");
            return authenticationResult;
        }

        String lastReportTime = SharePreferencesUtils.getLastReportTime(mContext);
        // The day is derived from the caller's timestamp, not the clock, so passing an older
        // timestamp can skip or force the report.
        if (!TextUtils.isEmpty(lastReportTime) && lastReportTime.equals(getDate(timestamp))) {
            authenticationResult.setCode(0);
            authenticationResult.setReason("当天已经上报过，不再上报");
            return authenticationResult;
        }

        final AuthRequest authRequest = new AuthRequest(WsgSecInfo.m0(), deviceId, timestamp);
        try {
            RequestBody body = RequestBody.create(MediaType.get(CONTENT_TYPE_JSON), gson.toJson(authRequest));
            Request request = new Request.Builder()
                    .addHeader("productId", product_id)
                    .addHeader("deviceId", deviceId)
                    .addHeader("token", token)
                    .url(speechDomain + AUTH_CHECK_PATH)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                authenticationResult.setCode(-1);
                authenticationResult.setReason("auth request failed:" + response.message() + " code:" + response.code());
                // This non-2xx response is reported as type 5.
                trackNetworkInfo(gson.toJson(authRequest), -1, "auth entity is failed", 5);//上传信息 自检接口异常
            }

            final String responseStr = response.body().string();

            AuthenticationEntity authenticationEntity = gson.fromJson(responseStr, AuthenticationEntity.class);
            // The server status becomes the result code. For example, 484 gives code 484 with the
            // reason "Token校验失败", clears the cached token and tracks type 6, so the next call
            // registers a fresh token.
            authenticationResult.setCode(authenticationEntity.getStatus());
            if (authenticationEntity.getStatus() == 0) {
                authenticationResult.setReason("成功");
            } else if (authenticationEntity.getStatus() == 463) {
                authenticationResult.setReason("找不到产品ID");
            } else if (authenticationEntity.getStatus() == 474) {
                authenticationResult.setReason("设备不存在");
            } else if (authenticationEntity.getStatus() == 483) {
                authenticationResult.setReason("参数错误");
            } else if (authenticationEntity.getStatus() == 484) {
                authenticationResult.setReason("Token校验失败");
            } else if (authenticationEntity.getStatus() == 498) {
                authenticationResult.setReason("水平越权");
            } else if (authenticationEntity.getStatus() == 10604) {
                authenticationResult.setReason("签名验证失败");
            } else if (authenticationEntity.getStatus() == 10605) {
                authenticationResult.setReason("签名过期");
            } else {
                authenticationResult.setReason("其他异常");
            }

            // The last report date is stored only on status 0. Any other status leaves it unset,
            // so the check runs again on the next call.
            if (authenticationEntity.getStatus() != 0) {
                //检查的时候，如果发现异常，直接使token失效并上报
                SharePreferencesUtils.setSpeechToken(mContext, "");
                trackBusinessErrorInfo(responseStr.toString(), authenticationEntity, 6);//上报自检参数错误信息
            } else {
                SharePreferencesUtils.setLastReportTime(mContext, getDate(timestamp));
            }
        } catch (Exception e) {
            // Any exception in the request or parsing, such as a body that is not valid JSON,
            // gives -1, clears the token and is tracked as type 7.
            authenticationResult.setCode(-1);
            authenticationResult.setReason("校验请求或者返回体解析失败");
            SharePreferencesUtils.setSpeechToken(mContext, "");//请求失败 直接使token失效
            trackNetworkInfo(gson.toJson(authRequest), -1, "auth entity is failed", 7);//上传自检接口异常
        }
        return authenticationResult;
    }

    /**
     * Affects every request made after this call, for example switching to SPEECH_DOMAIN_PRE. A
     * cached token from the other domain is not cleared.
     */
    public void setSpeechDomain(String speechDomain) {
        this.speechDomain = speechDomain;
    }
}
