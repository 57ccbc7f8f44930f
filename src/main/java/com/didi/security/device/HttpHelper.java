/*
 * Sends payloads by HTTP POST to fixed paths under baseUrl and turns every reply into a
 * TokenResponse. reportInit builds a one-element JSON array of device and app details and passes
 * it to reportAsync, which posts it on a new thread and drops the result. requestDeviceToken and
 * requestToken post on the caller's thread. setAppInfo should run before any report is built,
 * because addAppInfo reads the static appName and appVersion and skips them while they are empty.
 */
package com.didi.security.device;

import android.os.Build;
import android.text.TextUtils;

import com.didi.security.device.proto.TokenResponse;
import com.didichuxing.dfbasesdk.utils.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    public static final String apiVersion = "1.0.0";
    public static final String sdkVersion = "1.3.5";

    /**
     * Mutable and read on every postRequest, so a change applies to later requests; for example a
     * device token request goes to baseUrl + deviceTokenPath + "?apiVersion=1.0.0".
     */
    public static String baseUrl = "https://security.example";
    public static String deviceTokenPath = "/sec/risk-gateway/common/risk_devicetoken_asc_deviceId";
    public static String tokenReportPath = "/sec/risk-gateway/common/device_token_report_state";

    public static String appName;
    public static String appVersion;

    public static void setAppInfo(String appName, String appVersion) {
        HttpHelper.appName = appName;
        HttpHelper.appVersion = appVersion;
    }

    public static void addAppInfo(JSONObject jsonObject) throws JSONException {
        if (!TextUtils.isEmpty(appName)) {
            jsonObject.put("appName", appName);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            jsonObject.put("appVersion", appVersion);
        }
        // sdkVersion is a non-empty constant, so it is added every time.
        if (!TextUtils.isEmpty(sdkVersion)) {
            jsonObject.put("sdkVersion", sdkVersion);
        }
    }

    /**
     * An exception while building the JSON leaves data null, and then nothing is sent.
     */
    public static void reportInit(String code) {
        String data = null;
        try {
            JSONArray array = new JSONArray();
            JSONObject jsonObject = buildDeviceInfo(code, "init");
            array.put(jsonObject);
            data = array.toString();
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(data)) {
            reportAsync(data);
        }
    }

    public static TokenResponse requestToken(String path, String data) {
        return postRequest(path, data);
    }


    /**
     * Starts a fresh thread on each call; the returned TokenResponse is discarded, so the caller
     * never sees whether the report succeeded.
     */
    public static void reportAsync(final String json) {
        new Thread() {

            @Override
            public void run() {
                requestToken(tokenReportPath, json);
            }
        }.start();
    }

    public static JSONObject buildDeviceInfo(String code, String type) throws JSONException {
        JSONObject infoObj = new JSONObject();
        infoObj.put("code", code);
        infoObj.put("os", 1);
        infoObj.put("type", type);
        infoObj.put("model", Build.MODEL);
        infoObj.put("osVersion", Build.VERSION.RELEASE);
        infoObj.put("timestamp", System.currentTimeMillis());
        addAppInfo(infoObj);
        return infoObj;
    }

    public static TokenResponse requestDeviceToken(String deviceId) {
        return postRequest(deviceTokenPath, deviceId);
    }

    public static TokenResponse postRequest(String path, String data) {
        TokenResponse response = null;
        // A null payload returns an empty parsed response instead of null, so callers never need a
        // null check.
        if (data == null) {
            return TokenResponse.parse(null);
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(baseUrl + path + "?apiVersion=" + apiVersion);
            // Proxy.NO_PROXY makes the connection go direct, bypassing any system proxy.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            // Connecting may take up to 20 seconds and reading up to 60 seconds before an
            // exception ends the request.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            // The payload is written in the platform default charset.
            os.write(data.getBytes());
            os.close();
            connection.connect();
            int code = connection.getResponseCode();

            String repsonseStr = null;
            // Only a 200 reply has its body read; any other status parses null into an empty
            // response.
            if (code == 200) {
                InputStream is = connection.getInputStream();
                repsonseStr = IOUtils.readString(is, null);
                is.close();
            }
            response = TokenResponse.parse(repsonseStr);
        } catch (Exception e) {

        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both success and failure.
                connection.disconnect();
            }
        }

        // Reached with response still null only when an exception was caught.
        if (response == null) {
            response = TokenResponse.parse(null);
        }

        return response;
    }


}
