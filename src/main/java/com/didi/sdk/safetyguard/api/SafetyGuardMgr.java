/*
 * Static entry points that forward setup to the SafetyGuardCore singleton: initialization with
 * role and app credentials, server environment, the global event listener and the request
 * callback. SafetyGuardView's refresh throws while the core reports it is not initialized, so init
 * has to come before those views refresh.
 */
package com.didi.sdk.safetyguard.api;

import android.content.Context;
import androidx.annotation.NonNull;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;

public class SafetyGuardMgr {

    /**测试环境*/
    public static final int ENV_TEST = 1;
    /**预发布环境*/
    public static final int ENV_PRE = 2;
    /**生产环境*/
    public static final int ENV_ONLINE = 3;

    public static void init(@NonNull Context context, int role, String appKey, String appSecret) {
        SafetyGuardCore.getInstance().init(context, role, appKey, appSecret);
    }

    /**
     * set special server env.
     */
    public static void setServerEnv(int env) {
        SafetyGuardCore.getInstance().setServerEnv(env);
    }

    public static void setEventListener(SafetyEventListener listener) {
        SafetyGuardCore.getInstance().setEventListener(listener);
    }

    public static void setRequestCallback(SafetyRequestCallback listener) {
        SafetyGuardCore.getInstance().setSafetyRequestCallback(listener);
    }
}
