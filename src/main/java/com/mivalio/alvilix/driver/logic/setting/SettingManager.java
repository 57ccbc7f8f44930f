package com.mivalio.alvilix.driver.logic.setting;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.response.ConfigResponse;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/**
 * Holds the client config the server hands the older version ({@link ConfigResponse}): the one
 * kept in the "valet" store as JSON, or the config's own defaults while none is kept or it can't
 * be read.
 */
public final class SettingManager {

    private static final String TAG = "SettingManager";

    /** The store key the config is kept under, chosen here. */
    static final String KEY_CONFIG = "KEY_SP_CLIENT_CONFIG";

    private static final SettingManager INSTANCE = new SettingManager();

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public ConfigResponse getConfig() {
        String json = PrefGlobal.getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                ConfigResponse config = new Gson().fromJson(json, ConfigResponse.class);
                if (config != null) {
                    return config;
                }
            } catch (JsonSyntaxException e) {
                PLog.e(TAG, "Stored config unreadable.", e);
            }
        }
        return new ConfigResponse();
    }

    /** The api name of the client config's request, chosen here. */
    static final String API_CLIENT_CONFIG = "lj.u.d.getClientConfig";

    /** Before the first fetch, the store holds the defaults, so the config is always there. */
    public void initLocalSettings() {
        if (TextUtils.isEmpty(PrefGlobal.getString(KEY_CONFIG, null))) {
            PrefGlobal.putString(KEY_CONFIG, new Gson().toJson(new ConfigResponse()));
        }
    }

    /** Fetches the client config and keeps its answer in the store; a failure keeps the old. */
    public void refreshSettings() {
        com.didi.alvilix.driver.base.module.http.HttpManager.getInstance().post(new java.util.HashMap<String, Object>(),
                API_CLIENT_CONFIG, new com.didichuxing.kop.listener.IHttpListener<ConfigResponse>() {
                    @Override
                    public void onHttpSuccess(ConfigResponse data) {
                        if (data != null) {
                            PrefGlobal.putString(KEY_CONFIG, new Gson().toJson(data));
                        }
                    }

                    @Override
                    public void onHttpFailure(com.didichuxing.kop.ErrorBean error) {
                        PLog.w(TAG, "Config not refreshed: " + (error == null ? null : error.toString()));
                    }
                }, new com.google.gson.reflect.TypeToken<com.didichuxing.kop.ResponseBean<ConfigResponse>>() {
                }.getType(), "1.0");
    }
}
