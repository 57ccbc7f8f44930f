/*
 * Lazily created singleton that owns one shared parameter map. initParams fills it through
 * ParamCombiner, and getParams hands it out with the immediate flag set. initParams must run
 * first, because before that getParams returns the empty map without the flag.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ParameterHelper {

    public static final String TAG = "UpgradeSDK_ParameterHelper";

    public Map<String, String> params;

    /**
     * The flag is static while the map belongs to the instance. It is only meaningful for the
     * single instance that getInstance creates.
     */
    public static boolean initialized = false;

    public ParamCombiner paramCombiner;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    public static volatile ParameterHelper instance = null;


    public ParameterHelper() {
        params = new HashMap<>();
        paramCombiner = new ParamCombiner();
    }

    public static ParameterHelper getInstance() {
        if (instance == null) {
            synchronized (ParameterHelper.class) {
                if (instance == null) {
                    instance = new ParameterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param isImmediate true 立即更新, false 非立即更新
     */
    public Map<String, String> getParams(boolean isImmediate) {

        // The map returned is the live field, not a copy. Each call overwrites "immediately" with
        // "1" or "0", and every holder of the map sees that change.
        if (initialized && params != null) {
            params.put(ServerParam.KEY_IMMEDIATELY, isImmediate? "1" : "0");
        }

        return params;
    }

    /**
     * 保证params初始化
     */
    public void initParams(Context context) {
        // App and device values are gathered only on the first call. The config values below are
        // re-read on every call, so later changes to UpgradeConfig providers are picked up.
        if (!initialized) {
            paramCombiner.addAppParams(context, params);
            paramCombiner.addDeviceParams(context, params);

        }
        paramCombiner.addConfigParams(params);
        initialized = true;
    }
}
