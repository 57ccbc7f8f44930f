/*
 * Looks up the payment options for a currency, region and logo style, and opens a payment flow for
 * a payment payload. queryPaymentOption reads client settings, then either falls back to local
 * storage when offline or builds a sandbox or production request. The network call runs on a
 * TaskExecutor worker. Every parsed or fallback result is written to LocalStorage under a key from
 * buildCacheKey before the callback is posted. Both success and failure callbacks are delivered on
 * the main looper. openPaymentSheet checks the payload and then either hands a single valid method
 * to a handler or launches PaymentSheetActivity.
 */
package com.iap.cashier.core;

import sdk.core.util.SdkUtils;
import sdk.core.foundation.base.network.client.NetworkClient;
import sdk.core.foundation.base.network.client.RequestTask;
import sdk.core.foundation.base.network.model.HttpMethod;
import sdk.core.foundation.base.network.model.NetworkRequest;
import sdk.core.foundation.base.network.model.NetworkResponse;
import sdk.internal.base.util.thread.TaskExecutor;
import sdk.internal.base.util.storage.LocalStorage;
import sdk.core.cashier.data.model.PaymentOptions;
import app.payment.model.PaymentDetails.Wallet;
import app.payment.parser.PaymentParser;
import sdk.core.cashier.parser.PaymentOptionParser;
import cashier.sheet.AlipayHandler;
import cashier.sheet.IntentHandler;
import cashier.sheet.PaymentMethodUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iap.alipayplusclient.R;
import com.iap.basic.alipay.LogService;
import com.iap.basic.alipay.config.ConfigurationManager;
import com.iap.cashier.callback.IAPInquirePaymentCallback;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPInquirePaymentOptionParams;
import com.iap.cashier.data.model.IAPPaymentOption;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide entry point; its one piece of instance state is the NetworkClient that each inquiry
 * request goes through.
 */
public class AlipayCashierClient {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed client
     * to other threads.
     */
    public static volatile AlipayCashierClient instance = null;

    public static LogService logService;
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String TAG = "AlipayCashierClient";
    public NetworkClient networkClient;
    /**
     * Each instance gets its own NetworkClient, whose interceptors are reused by every later
     * request.
     */
    public AlipayCashierClient() {
        networkClient = new NetworkClient(false);
    }

    // Get the singleton instance of the AlipayCashierClient class.
    public static AlipayCashierClient getInstance() {
        // The first null check avoids locking once the instance exists; the second, inside the
        // lock, stops two racing threads from each creating a client.
        if (instance == null) {
            synchronized (AlipayCashierClient.class) {
                if (instance == null) {
                    instance = new AlipayCashierClient();
                }
            }
        }
        return instance;
    }

    /**
     * 查询支付方式
     *
     * @param context 上下文
     * @param params  查询参数
     * @param callback 支付请求回调
     */
    public void queryPaymentOption(Context context, IAPInquirePaymentOptionParams params, IAPInquirePaymentCallback<IAPPaymentOption> callback) {
        // Without a callback the result could not be delivered, so the query is dropped before any
        // configuration is read or any request is made.
        if (callback == null) return;

        String env = ConfigurationManager.getInstance().getConfiguration().environment;
        String clientId = ConfigurationManager.getInstance().getConfiguration().clientId;
        String clientSecret = ConfigurationManager.getInstance().getConfiguration().clientSecret;
        String paymentCurrency = params.paymentCurrency;

        // Client id, secret and currency are all required; any empty value is reported as 1001
        // PARAM_ILLEGAL, posted to the main thread.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(paymentCurrency)) {
            notifyFailure(callback, "1001", "PARAM_ILLEGAL");
            return;
        }

        // Empty region or logo style are replaced with fixed defaults, so the request path and the
        // cache key always get the same non-empty segments.
        String userRegion = TextUtils.isEmpty(params.userRegion) ? "defaultregion" : params.userRegion;
        String logoPattern = TextUtils.isEmpty(params.logoPattern) ? "defaultlogo" : params.logoPattern;

        // Offline queries never build a request; they answer from the last cached result, or fail
        // with 1002 when nothing is cached.
        if (!SdkUtils.isNetworkAvailable(context)) {
            loadFromCache(context, paymentCurrency, userRegion, logoPattern, callback);
            return;
        }

        NetworkRequest request;

        // Only the exact value "SANDBOX" chooses the sandbox request; any other value, including
        // null, takes the production branch.
        if (TextUtils.equals("SANDBOX", env)) {
            try {
                request = SdkUtils.buildSandboxRequest(context, clientSecret, clientId, paymentCurrency, userRegion, logoPattern);
            } catch (JSONException e) {
                notifyFailure(callback, "1001", "PARAM_ILLEGAL");
                // no request could be built, so no task is scheduled
                return;
            }
        } else {
            // Stays empty if hashing throws, and in that case the empty value is still appended as
            // the secret path segment.
            String secretStr = "";
            try {
                // The path carries the hex SHA-256 digest of the secret instead of the secret text
                // itself.
                MessageDigest crypt = MessageDigest.getInstance("SHA-256");
                crypt.update(clientSecret.getBytes("UTF-8"));
                secretStr = SdkUtils.toHex(crypt.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Path segments follow a fixed order: client id, hashed secret, CASHIER_PAYMENT,
            // currency, region, logo style, then the json file name.
            Uri.Builder builder = Uri.parse("https://resource.alipayplus.com/prod/").buildUpon();
            builder.appendPath(clientId)
                    .appendPath(secretStr)
                    .appendPath("CASHIER_PAYMENT")
                    .appendPath(paymentCurrency)
                    .appendPath(userRegion)
                    .appendPath(logoPattern)
                    .appendPath("alipayplus.json")
                    .appendQueryParameter("version", "2.1.4")
                    .appendQueryParameter("type", "Android");

            String url = builder.build().toString();
            request = new NetworkRequest(url, HttpMethod.GET, "");
        }

        if (request != null) {
            request.setHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        }

        // Gives the anonymous Runnable a final reference to the request it will send.
        final NetworkRequest finalRequest = request;
        // Moves the blocking network call off the calling thread; everything in queryPaymentOption
        // up to here runs on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                inquirePaymentOption(context, paymentCurrency, userRegion, logoPattern, finalRequest, callback);
            }
        });
    }

    /**
     * 查询支付方式
     *
     * @param context 上下文
     * @param paymentCurrency 货币类型
     * @param userRegion 用户地区
     * @param logoPattern logo样式
     * @param networkRequest 查询支付方式的请求
     * @param callback 支付回调
     */
    public final void inquirePaymentOption(Context context, String paymentCurrency, String userRegion, String logoPattern, NetworkRequest networkRequest, IAPInquirePaymentCallback<IAPPaymentOption> callback) {
        try {
            List interceptors = networkClient.interceptors;
            // Runs synchronously on the worker thread, passing the request through the client's
            // interceptor list.
            NetworkResponse response = new RequestTask<>(networkClient, networkRequest, interceptors).execute();
            // A null response, a non-200 status or a missing body all take the else branch below
            // rather than the failure callback.
            if (isSuccessResponse(response)) {
                //Get the network response.
                String responseContent = new String(response.data);
                JSONObject jsonObject = new JSONObject(responseContent);

                // A body that parses as JSON but yields no option is reported as 1003
                // SYSTEM_ERROR, and nothing is cached.
                IAPPaymentOption paymentOption = PaymentParser.buildPaymentOption(context, jsonObject);
                if (paymentOption == null) {
                    notifyFailure(callback, "1003", "SYSTEM_ERROR");
                    return;
                }

                cacheAndNotifySuccess(context, paymentCurrency, userRegion, logoPattern, callback, paymentOption);
            } else {
                // A non-success response still ends in onSuccess, with a disabled CONNECT_WALLET
                // option whose reason comes from a string resource; this option is cached as well.
                IAPPaymentOption paymentOption = new IAPPaymentOption();
                paymentOption.paymentMethodType = "CONNECT_WALLET";
                paymentOption.enabled = false;
                paymentOption.disableReason = context.getResources().getString(R.string.cashier_payment_method_not_found);

                cacheAndNotifySuccess(context, paymentCurrency, userRegion, logoPattern, callback, paymentOption);
            }
        } catch (Throwable t) {
            // An IOException falls back to the cache, just like the offline path. Any other error,
            // for example a JSONException from the body, is reported as 1003.
            if (t instanceof IOException) {
                loadFromCache(context, paymentCurrency, userRegion, logoPattern, callback);
            } else {
                notifyFailure(callback, "1003", "SYSTEM_ERROR");
            }
        }
    }

    /**
     * 检查状态码
     *
     * @param response 需要检查状态码的response
     * @return 状态码为200且有数据时返回true
     */
    public final boolean isSuccessResponse(NetworkResponse response) {
        // For example, status 200 with a body gives true; status 200 with null data, or status
        // 404, gives false.
        return (response != null && response.statusCode == 200 && response.data != null);
    }

    /**
     * 构建缓存key
     *
     * @param paymentCurrency 货币类型
     * @param userRegion      用户地区
     * @param logoPattern     logo样式
     * @return 缓存key
     */
    public final String buildCacheKey(String paymentCurrency, String userRegion, String logoPattern) {
        // The key has the form
        // payment_option_<clientId>_<clientSecret>_CASHIER_PAYMENT__<currency>_<region>_<logo>.
        // Changing the client settings therefore means earlier cached entries are no longer found.
        return "payment_option_"
                + ConfigurationManager.getInstance().getConfiguration().clientId + "_" +
                ConfigurationManager.getInstance().getConfiguration().clientSecret
                + "_CASHIER_PAYMENT__" + paymentCurrency + "_" + userRegion + "_" + logoPattern;
    }

    /**
     * Reads the cached JSON for the same currency, region and logo style that a successful inquiry
     * stored.
     */
    public final void loadFromCache(Context context, String paymentCurrency, String userRegion, String logoPattern, IAPInquirePaymentCallback<IAPPaymentOption> callback) {
        String cacheKey = buildCacheKey(paymentCurrency, userRegion, logoPattern);
        LocalStorage localStorage = LocalStorage.getInstance(context);
        String cacheJson = localStorage.getString(cacheKey);

        // A missing entry is reported as 1002 INVALID_NETWORK, because this method is only reached
        // when the network cannot be used.
        if (TextUtils.isEmpty(cacheJson)) {
            notifyFailure(callback, "1002", "INVALID_NETWORK");
            return;
        }

        try {
            IAPPaymentOption paymentOption = PaymentParser.parsePaymentOption(cacheJson);
            if (paymentOption != null) {
                // Promotion names and the disable reason are cleared from cached data before it is
                // returned.
                paymentOption.promoNames = null;
                paymentOption.disableReason = null;
            }

            // Writes the option back under the same key, so the cleared fields are also stored,
            // and then posts onSuccess.
            cacheAndNotifySuccess(context, paymentCurrency, userRegion, logoPattern, callback, paymentOption);
        } catch (Exception e) {
            notifyFailure(callback, "1002", "INVALID_NETWORK");
        }
    }

    /**
     * 处理失败情况
     *
     * @param callback 回调
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public final void notifyFailure(IAPInquirePaymentCallback callback, final String errorCode, final String errorMsg) {
        // Posting to the main looper means callers receive failures on the UI thread, whether the
        // error came from the caller's thread or from the worker.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 处理缓存并且进行成功的回调处理
     *
     * @param context         上下文
     * @param paymentCurrency 支付货币
     * @param userRegion      用户地区
     * @param logoPattern     logo样式
     * @param callback        回调
     * @param paymentOption   支付方式
     */
    public final void cacheAndNotifySuccess(Context context, String paymentCurrency, String userRegion, String logoPattern, IAPInquirePaymentCallback<IAPPaymentOption> callback, final IAPPaymentOption paymentOption) {
        // Uses the same key as loadFromCache, so a later offline query can find this result.
        String cacheKey = buildCacheKey(paymentCurrency, userRegion, logoPattern);
        LocalStorage localStorage = LocalStorage.getInstance(context);
        String cacheData = PaymentParser.toJson(paymentOption);
        // The cache is written before the callback is posted, so by the time onSuccess runs the
        // stored copy already matches the delivered option.
        localStorage.putString(cacheKey, cacheData);

        // The success callback is also moved to the main thread, matching notifyFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(paymentOption);
            }
        });
    }

    /**
     * 打开支付
     *
     * @param context     宿主Activity的context
     * @param paymentData 支付参数
     * @param callback    支付结果的回调
     */
    public void openPaymentSheet(Context context, String paymentData, IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> callback) {
        //Check if the caller passes a valid Activity context.
        if (!(context instanceof Activity)) {
            // A context that is not an Activity gets an EVENT_THROW_EXCEPTION event right away, on
            // the calling thread, and nothing is started.
            IAPPaymentSheetEvent iapPaymentSheetEvent = new IAPPaymentSheetEvent();
            iapPaymentSheetEvent.name = "EVENT_THROW_EXCEPTION";
            iapPaymentSheetEvent.message = "The event where an exception is thrown.";
            callback.onEvent(iapPaymentSheetEvent);
            return;
        }

        //Parse the payment data.
        PaymentOptions paymentOptions = null;
        // A parse exception leaves paymentOptions null, which sends the payload to the payment
        // sheet below.
        try {
            paymentOptions = PaymentOptionParser.parsePaymentOptions(paymentData);
        } catch (Exception e) {
            // unparsable data falls through to the payment sheet
        }

        //Check if the payment data is valid.
        if (paymentOptions == null
                || TextUtils.isEmpty(paymentOptions.getSessionId())
                || TextUtils.isEmpty(paymentOptions.getClientId())
                || TextUtils.isEmpty(paymentOptions.getCurrency())
                || paymentOptions.getPaymentMethods() == null
                || paymentOptions.getPaymentMethods().size() != 1
                || !PaymentMethodUtils.hasValidMethod(paymentOptions.getPaymentMethods())) {

            //Open payment sheet activity.
            if (!PaymentSheetActivity.sheetVisible) {
                // The static flag keeps a second call from opening another sheet while one is
                // already shown. Callback and context are held through weak references so these
                // static fields do not keep them alive.
                PaymentSheetActivity.sheetVisible = true;
                PaymentSheetActivity.eventCallbackRef = new WeakReference<>(callback);
                PaymentSheetActivity.contextRef = new WeakReference<>(context);
                Intent intent = new Intent(context, PaymentSheetActivity.class);
                intent.putExtra("key_payment_data", paymentData);
                context.startActivity(intent);
            }
            return;
        }

        // The validation above guarantees exactly one payment method here, so index 0 is the only
        // entry.
        Wallet paymentMethod = paymentOptions.getPaymentMethods().get(0);
        String sessionId = paymentOptions.getSessionId();

        // Alipay methods go to AlipayHandler; every other method goes to IntentHandler. Both get
        // the session id and the event callback.
        if (SdkUtils.isAlipayPayment(paymentMethod)) {
            new AlipayHandler().handlePayment(context, paymentMethod, sessionId, callback);
        } else {
            new IntentHandler().handlePayment(context, paymentMethod, sessionId, callback);
        }
    }
}
