package com.didi.hummer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment that pages read as Hummer.env: platform, system and app versions, and the
 * screen size in dp. c(context) reads it once the app has started.
 */
public class EnvUtil {

    private static final Map<String, Object> sEnv = new HashMap<>();

    public static void c(Context context) {
        Map<String, Object> env = new HashMap<>();
        env.put("platform", "Android");
        env.put("osVersion", Build.VERSION.RELEASE);
        env.put("model", Build.MODEL);
        env.put("appName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            env.put("appVersion", info.versionName);
        } catch (Exception e) {
            env.put("appVersion", "");
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        env.put("deviceWidth", (int) (dm.widthPixels / dm.density));
        env.put("deviceHeight", (int) (dm.heightPixels / dm.density));
        env.put("scale", dm.density);
        synchronized (sEnv) {
            sEnv.clear();
            sEnv.putAll(env);
        }
    }

    public static Map<String, Object> getHummerEnv() {
        synchronized (sEnv) {
            return new HashMap<>(sEnv);
        }
    }
}
