package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier phone-number auth SDK (not served): the carriers' gateways that give a
 * SIM's masked number and its sign-in token can't be had here. It checks the device for real (a
 * ready SIM and mobile data), and every number or token request fails, as when the gateway does
 * not answer, with a result that {@link com.mobile.auth.gatewayauth.model.TokenRet} reads.
 */
public class PhoneNumberAuthHelper {
    /** The code of a request the carrier gateway does not answer. */
    public static final String CODE_GATEWAY_UNREACHABLE = "GATEWAY_UNREACHABLE";

    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private final Reporter reporter = new Reporter();
    private String authSdkInfo;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        return instance;
    }

    /** The app's key for the SDK. */
    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** Whether the device can use the carrier sign-in: a ready SIM and an active mobile network. */
    public boolean checkEnvAvailable() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity == null ? null
                : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Asks the carrier gateway for the SIM's masked number; no gateway answers here. */
    public void getLoginMaskPhone(int timeoutMs, OnLoginPhoneListener listener) {
        if (listener != null) {
            listener.onGetFailed(failure());
        }
    }

    /** Asks the carrier gateway for the sign-in token of the masked number; no gateway answers here. */
    public void getLoginToken(int timeoutMs, TokenResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(failure());
        }
    }

    private String failure() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", authSdkInfo == null ? "NO_SDK_INFO" : CODE_GATEWAY_UNREACHABLE);
            result.put("msg", "carrier gateway not reachable");
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    /** The SDK's own log switch. */
    public static class Reporter {
        private boolean loggerEnable = true;

        public void setLoggerEnable(boolean enable) {
            this.loggerEnable = enable;
        }
    }
}
