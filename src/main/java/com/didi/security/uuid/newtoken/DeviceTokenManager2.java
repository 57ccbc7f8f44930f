/*
 * Obtains a server session id for this device and keeps it fresh. attach stores the Context and
 * calls start, which sets enabled and runs setupMonitor. setupMonitor creates a main-looper
 * Handler and a periodic AppMonitor callback, and both lead to refreshTask, which runs
 * collectSessionId through SecurityController.execute. collectSessionId gathers a local token and
 * posts it through requestDeviceConfig. On success the returned id goes to SecurityLib; otherwise
 * the request is retried with growing delays. The volatile enabled and refreshing flags are shared
 * between the main thread and executed tasks and gate each step, and failures are reported as
 * Omega events.
 */
package com.didi.security.uuid.newtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.security.utils.TokenEncode;
import com.didi.security.uuid.ApolloCallBack;
import com.didi.security.wireless.SecurityController;
import com.didi.security.wireless.SecurityLib;
import com.didichuxing.dfbasesdk.logupload2.AppMonitor;
import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对接 sessionid 强 passport 服务请求获取 session id
 */
public class DeviceTokenManager2 {
    /**
     * appKey goes into every request URL, while signSecret only feeds the MD5 sign input and is
     * never sent in the body.
     */
    public final static String appKey = "YOUR_APP_KEY";
    public final static String apiVersion = "1.0.0";
    public final static String signSecret = "YOUR_SIGN_SECRET";
    public Context context;
    /**
     * Created by setupMonitor on the main looper; requestSessionId posts its retries here, so
     * setupMonitor must have run before a refresh can fail.
     */
    public Handler handler = null;
    /**
     * Re-checks enabled when it runs, so a stop between posting and running prevents a new
     * refresh.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (enabled)
                scheduleRefresh(); // 刷新
        }
    };

    public ApolloCallBack callback;
    /**
     * Stays -1 until the first answered request; the monitor callback treats a negative value as
     * never refreshed and skips periodic refreshes until then.
     */
    public long lastRefreshTime = -1;
    /**
     * True from scheduleRefresh until requestSessionId ends in success or gives up, which keeps a
     * second collect-and-request cycle from starting.
     */
    public volatile boolean refreshing = false;
    public volatile boolean enabled = false;
    public volatile boolean initialized = false;

    private DeviceTokenManager2() {
    }

    public static class SingletonClassInstance {
        public static final DeviceTokenManager2 instance = new DeviceTokenManager2();

        public static DeviceTokenManager2 getInstance() {
            return instance;
        }
    }

    public static DeviceTokenManager2 getInstance() {
        return SingletonClassInstance.getInstance();
    }

    /**
     * attempt counts earlier tries from 0. A failed answer at attempt 0, 1 or 2 schedules the next
     * try after 3, 5 or 10 s, so there are at most four requests; a failure at attempt 3 is
     * reported instead. A null response, which comes from an encoding failure, ends without a
     * retry or an event. Every Throwable is swallowed.
     */
    public static void refreshTokenWithRetry(final String data, final JSONObject extra, final int attempt) {
        try {
            // 去请求
            DeviceTokenResponse2 response = requestExtraConfig(data, extra);
            if (response == null)
                return;
            if (response.httpCode == 200 && response.dataApiCode == 100000) {
                // refresh success
            } else {
                // refresh failed.
                if (attempt < 3) {
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            refreshTokenWithRetry(data, extra, attempt + 1);
                        }
                    };

                    int interval;
                    switch (attempt) {
                        case 0:
                            interval = 3;
                            break;
                        case 1:
                            interval = 5;
                            break;
                        default:
                            interval = 10;
                            break;
                    }

                    // A new main-looper Handler is created because this static method cannot reach
                    // the handler field; the delayed post then hands the request back to
                    // SecurityController.execute.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SecurityController.getInstance().execute(runnable);
                        }
                    }, interval * 1000);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    try {
                        params.put("rid", SecurityLib.nativeGetRid());
                    } catch (Throwable t) {
                        // ignore
                    }
                    params.put("code", response.dataApiCode);
                    String msg = "";
                    // For a 500 status with no parsed body the message reads
                    // "httpcode:500,apicode:0".
                    msg += "httpcode:" + response.httpCode + ",";
                    msg += "apicode:" + response.dataApiCode;
                    params.put("message", msg);
                    Omega.trackEvent("tech_wsg_passport_token_refresh_exception", params);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Hex-encodes the MD5 of the text's default-charset bytes as uppercase, two characters per
     * byte, so 32 characters in all; returns null when MD5 is unavailable.
     */
    public static String md5Hex(String text) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        digest.update(text.getBytes());
        byte[] hash = digest.digest();
        StringBuilder builder = new StringBuilder();
        byte[] bytes = hash;
        int length = hash.length;

        for (int index = 0; index < length; ++index) {
            byte value = bytes[index];
            // The & 15 drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 15 is 10,
            // giving "A"; then 0xAB & 15 is 11, giving "B".
            builder.append(Integer.toHexString(value >> 4 & 15).toUpperCase());
            builder.append(Integer.toHexString(value & 15).toUpperCase());
        }

        return builder.toString();
    }

    /**
     * Posts data plus an encoded extra to the dd_dfp_conf_extra endpoint. Returns null only when
     * encoding extra fails; any other failure, including network errors, yields a response with
     * httpCode 0.
     */
    public static DeviceTokenResponse2 requestExtraConfig(String data, JSONObject extra) {
        DeviceTokenResponse2 response = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            JSONObject body = new JSONObject();
            body.put("data", data);

            String encryptedExtra;
            try {
                encryptedExtra = TokenEncode.encode(extra.toString());
            } catch (Throwable t) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", "2");
                StringBuilder message = new StringBuilder();
                message.append("encryptExtra token error ");
                message.append(extra);
                message.append("\n");
                message.append(t);
                params.put("message", message.toString());
                Omega.trackEvent("tech_wsg_passport_token_refresh_exception", params);
                return null;
            }

            // A null or empty encoding leaves the extra field out of the body.
            if (encryptedExtra != null && !encryptedExtra.isEmpty()) {
                body.put("extra", encryptedExtra);
            }

            String payload = body.toString();
            // The sign covers the raw extra JSON text, not its encoded form:
            // "data"+data+"&extra"+extra+"&"+signSecret, which is then hashed.
            StringBuilder signSource = new StringBuilder();
            signSource.append("data");
            signSource.append(data);
            signSource.append("&");
            signSource.append("extra");
            signSource.append(extra);
            signSource.append("&");
            signSource.append(signSecret);
            String sign = md5Hex(signSource.toString());
            StringBuilder urlBuilder = new StringBuilder();

            // If the native host lookup throws, the URL has no scheme, new URL throws, and the
            // outer catch returns httpCode 0.
            try {
                urlBuilder.append(SecurityLib.nativeGetHost());
            } catch (Throwable t) {
                SecurityLib.changNoInitState();
            }

            urlBuilder.append("dd_dfp_conf_extra?");
            urlBuilder.append("apiVersion=");
            urlBuilder.append("1.0.0");
            urlBuilder.append("&");
            urlBuilder.append("appKey=");
            urlBuilder.append(appKey);
            urlBuilder.append("&sign=");
            StringBuilder fullUrl = urlBuilder.append(sign);
            URL url = new URL(fullUrl.toString());
            connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(payload.getBytes());
            outputStream.close();
            connection.connect();
            int responseCode = connection.getResponseCode();
            String responseBody = null;
            // Only a 200 body is read; for other codes responseBody stays null, so the parsed
            // fields keep 0 and null.
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                responseBody = IOUtils.readString(inputStream, null);
            }

            response = DeviceTokenResponse2.create(responseCode, responseBody);
        } catch (Throwable t) {
            response = DeviceTokenResponse2.create(0, (String)null);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                }
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable t) {
                }
            }

        }

        return response;
    }

    /**
     * Acts only after attach has set context. It clears enabled so that pending refresh runnables
     * do nothing, calls AppMonitor.f().j with the same "DeviceToken" key that setupMonitor
     * registers, and reports code -300000.
     */
    public void stop() {
        synchronized (this) {
            if (context != null) {
                enabled = false;
                AppMonitor.f().j("DeviceToken");
                reportFailure("-300000");
            }
        }
    }

    public String getSessionId() {
        return SecurityLib.nativeGetSessionId();
    }

    /**
     * Makes up to three collect attempts and stops at the first non-null token; after the third
     * attempt requestSessionId is still called, possibly with null. A slow collect is reported:
     * over 5000 ms as -500, over 2000 ms as -200.
     */
    public final void collectSessionId() {
        int tries = 0;
        for ( ; ; ) {
            long start = System.currentTimeMillis();
            String token = com.didi.security.wireless.SecurityManager.collect("dmui_sessionid");
            long duration = System.currentTimeMillis() - start;
            if (duration > 5000) {
                reportFailure("-500");
            } else if (duration > 2000) {
                reportFailure("-200");
            }
            if (token != null || ++tries >= 3) {
                requestSessionId(token, 0);
                break;
            }
        }
    }

    /**
     * Success needs data apiCode 100000 and a non-empty session id; the id goes to SecurityLib,
     * and nativeUpdate2 then receives the resulting native session id. Failures retry on the same
     * 3, 5 and 10 s schedule as refreshTokenWithRetry and then report the apiCode. refreshing is
     * cleared on both final outcomes, which lets scheduleRefresh run again.
     */
    public final void requestSessionId(final String sessionId, final int attempt) {
        DeviceTokenResponse2 response = requestDeviceConfig(sessionId);
        // Stamps the time when the server answered with a nonzero data apiCode, or when
        // WsgSecInfo.P(context) returns true, so the 24 h periodic check can begin.
        if (response.dataApiCode != 0 || WsgSecInfo.P(context)) {
            lastRefreshTime = System.currentTimeMillis();

        }
        if (response.dataApiCode == 100000 && response.sessionId != null && !response.sessionId.equals("")) {
            // refresh success
            SecurityLib.nativeSetServerSessionId(response.sessionId);
            SecurityLib.nativeUpdate2(null, null, null,
                    SecurityLib.nativeGetSessionId()) ;
            refreshing = false;
        } else {
            // refresh failed.
            if (attempt < 3) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        requestSessionId(sessionId, attempt + 1);
                    }
                };

                int interval;
                switch (attempt) {
                    case 0:
                        interval = 3;
                        break;
                    case 1:
                        interval = 5;
                        break;
                    default:
                        interval = 10;
                        break;
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SecurityController.getInstance().execute(runnable);
                    }
                }, interval * 1000);
            } else {
                reportFailure("" + response.dataApiCode);
                refreshing = false;
            }
        }
    }

    /**
     * Only the first call with a context has any effect; start does nothing while context is null,
     * so this must run first.
     */
    public void attach(Context context) {
        if (getInstance().context == null) {
            getInstance().context = context;
            initialized = true;
            start();
        }
    }

    public final void startWork() {
        setupMonitor();
    }



    public void start() {
        synchronized (this) {
            if (context != null) {
                enabled = true;
                startWork();
            }
        }
    }

    /**
     * Sends the same kind of request as requestExtraConfig, to dd_dfp_conf, signed over
     * "data"+data+"&"+signSecret only. Never returns null: errors give httpCode 0.
     */
    public final DeviceTokenResponse2 requestDeviceConfig(String data) {
        DeviceTokenResponse2 response = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            JSONObject body = new JSONObject();
            body.put("data", data);
            String payload = body.toString();
            StringBuilder signSource = new StringBuilder();
            signSource.append("data");
            signSource.append(data);
            signSource.append("&");
            signSource.append(signSecret);
            String sign = md5Hex(signSource.toString());
            StringBuilder urlBuilder = new StringBuilder();

            try {
                urlBuilder.append(SecurityLib.nativeGetHost());
            } catch (Throwable t) {
                SecurityLib.changNoInitState();
            }

            urlBuilder.append("dd_dfp_conf?");
            urlBuilder.append("apiVersion=");
            urlBuilder.append("1.0.0");
            urlBuilder.append("&");
            urlBuilder.append("appKey=");
            urlBuilder.append(appKey);
            urlBuilder.append("&sign=");
            StringBuilder fullUrl = urlBuilder.append(sign);
            URL url = new URL(fullUrl.toString());
            connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(payload.getBytes());
            outputStream.close();
            connection.connect();
            int responseCode = connection.getResponseCode();
            String responseBody;
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                responseBody = IOUtils.readString(inputStream, null);
                inputStream.close();
            } else {
                responseBody = null;
            }

            response = DeviceTokenResponse2.create(responseCode, responseBody);
        } catch (Throwable t) {
            response = DeviceTokenResponse2.create(0, (String)null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }
    public void setCallback(ApolloCallBack callback) {
        this.callback = callback;
    }

    /**
     * collectSessionId runs through SecurityController.execute rather than on the calling thread;
     * only requestSessionId clears the flag again.
     */
    public final void scheduleRefresh() {
        if (!refreshing) {
            refreshing = true;
            SecurityController.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // 收集
                    collectSessionId();
                }
            });
        }
    }

    /**
     * Runs once, while handler is null. It registers a "DeviceToken" callback with AppMonitor that
     * refreshes only when enabled, idle, and the last stamped refresh is at least 86400000 ms (24
     * h) old. It then posts one immediate refresh to the main thread.
     */
    public final void setupMonitor() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            AppMonitor.f().n("DeviceToken", new Runnable() {
                @Override
                public void run() {
                    if (enabled && !refreshing) {
                        if (lastRefreshTime < 0) {
                            return;
                        } else if (System.currentTimeMillis() - lastRefreshTime < 86400000) {
                            return;
                        }

                        SecurityController.getInstance().execute(refreshTask);
                    }
                }
            });
            Runnable refresh = new Runnable() {
                @Override
                public void run() {
                    if (enabled) { // 刷新
                        SecurityController.getInstance().execute(refreshTask);
                    }
                }
            };
            handler.post(refresh);
        }
    }

    /**
     * Sends tech_wsg_did_generate_failed2 with sdkversion and code, plus rid when the native call
     * succeeds.
     */
    public void reportFailure(String code) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("sdkversion", "5.67.5");
        params.put("code" , code);
        try {
            params.put("rid", SecurityLib.nativeGetRid());
        }catch (Throwable t){
            t.printStackTrace();
        }
        Omega.trackEvent("tech_wsg_did_generate_failed2",params);
    }
}
