package com.didi.hummer.adapter.scriptloader.impl;

import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.scriptloader.IScriptLoaderAdapter;
import com.didi.hummer.adapter.scriptloader.ScriptLoadCallback;
import com.didi.hummer.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * The script loader used when the app sets none: http(s) urls over the network, absolute paths
 * from files, anything else from the app's assets.
 */
public class DefaultScriptLoaderAdapter implements IScriptLoaderAdapter {

    public static final int ERROR_EMPTY_URL = -1;
    public static final int ERROR_LOAD = -2;

    @Override
    public void a(String url, ScriptLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.a(null, ERROR_EMPTY_URL, "url is empty");
            return;
        }
        if (url.startsWith("http")) {
            NetworkUtil.c(url, response -> {
                if (response.error.code == 0) {
                    callback.a(response.data, 0, "load success");
                } else {
                    callback.a(null, response.error.code, response.error.msg);
                }
            });
            return;
        }
        try {
            String script = url.startsWith("/")
                    ? NetworkUtil.read(new FileInputStream(new File(url)))
                    : NetworkUtil.read(HummerSDK.appContext.getAssets().open(url));
            callback.a(script, 0, "load success");
        } catch (Exception e) {
            callback.a(null, ERROR_LOAD, String.valueOf(e.getMessage()));
        }
    }
}
