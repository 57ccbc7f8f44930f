/*
 * Receives the passport refresh broadcast and passes its token, type and app id to the device
 * token refresh. A complete intent schedules work on the main thread five seconds later. That work
 * hands off to SecurityController unless the device token is downgraded, and there it collects a
 * session id and calls DeviceTokenManager2.refreshTokenWithRetry with the three values as JSON. An
 * incomplete intent instead records an Omega event with the rid, code 1 and a masked message.
 * Throwables raised directly in onReceive are swallowed.
 */
package com.didi.security.uuid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.security.uuid.newtoken.DeviceTokenManager2;
import com.didi.security.wireless.Logger;
import com.didi.security.wireless.SecurityController;
import com.didi.security.wireless.SecurityLib;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportRefreshReceiver extends BroadcastReceiver {

    public static final String TAG = "PassportRefreshReceiver";
    public static final String ACTION_REFRESH_EVENT = "com.passport.ACTION_REFRESH_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_APPID = "appid";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (ACTION_REFRESH_EVENT.equals(action)) {
                // Returns early unless Apollo.p(...).a() is true for this key, with false as the
                // second argument to p.
                if (!Apollo.p("wsg_fingerprint_passport_token_upload", false).a()) {
                    return;
                }

                String token = intent.getStringExtra(EXTRA_TOKEN);
                String type = intent.getStringExtra(EXTRA_TYPE);
                String appid = intent.getStringExtra(EXTRA_APPID);

                // All three extras must be non-empty; if any one is missing, the broadcast goes to
                // the exception report instead.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(appid)) {
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    Logger.a(TAG, "Token received");

                    // Creates a new main-looper Handler for each broadcast; the 5000 ms delay runs
                    // out after onReceive has already returned, so token, type and appid are
                    // captured as effectively final locals.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The downgrade check happens when the delayed task runs, not when the
                            // broadcast arrived.
                            if (!SecurityLib.isDeviceTokenDowngrade()) {
                                SecurityController.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String dmuiSessionId = com.didi.security.wireless.SecurityManager.collect("dmui_sessionid");
                                        // Without a collected dmui_sessionid the refresh is
                                        // skipped and nothing is reported.
                                        if (!TextUtils.isEmpty(dmuiSessionId)) {
                                            JSONObject data = new JSONObject();
                                            try {
                                                data.put("passport_token", token);
                                                data.put("token_refresh_type", type);
                                                data.put("appid", appid);
                                            } catch (JSONException e) {
                                                // Rethrown unchecked; this code runs inside the
                                                // SecurityController task, so onReceive's catch does
                                                // not cover it.
                                                throw new RuntimeException(e);
                                            }
                                            DeviceTokenManager2.refreshTokenWithRetry(dmuiSessionId, data, Constants.TYPE_0);
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    try {
                        // The rid is optional: if the native call fails, it is simply left out of
                        // the params.
                        params.put("rid", SecurityLib.nativeGetRid());
                    } catch (Throwable ignore) {
                    }
                    params.put("code", 1);
                    // 不上报 token 原文，只标明其是否为空
                    params.put("message", "Empty:" + (TextUtils.isEmpty(token) ? token : "***") + "&" + type + "&" + appid);
                    Omega.trackEvent("tech_wsg_passport_token_refresh_exception", params);
                    Logger.a(TAG, "Token is missing or empty");
                }
            }
        } catch (Throwable ignored) {
        }
    }

}
