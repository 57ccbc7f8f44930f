/*
 * Opens HummerConfigActivity on the page "index.js" and passes appId, hummerVersion, a platform
 * string and a base URL. These travel in a NavPage placed under the "PAGE_MODEL" extra, and the
 * activity later reads appId and baseUrl back from them. Both entry points build the same intent.
 * startConfigPageInNewTask also adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
 * context is not an Activity, such as an application context.
 */
package com.didiglobal.hmc;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didiglobal.hmc.appInfo.DnsType;
import com.didiglobal.hmc.appInfo.PlatformType;

import java.util.HashMap;

public class HummerConfigPlugin {
    public static void startConfigPageInNewTask(@NonNull Context context, @NonNull int appId, @NonNull String hummerVersion, @NonNull PlatformType platform, @NonNull DnsType baseUrl) {
        Intent intent = new Intent(context, HummerConfigActivity.class);
        NavPage page = new NavPage();
        HashMap<String, Object> params = new HashMap<>();
        // Autoboxed to Integer, which the activity casts back to int.
        params.put("appId", appId);
        params.put("hummerVersion", hummerVersion);
        // Enums travel as their strings, e.g. PlatformType.ANDROID becomes "android" and DnsType
        // values become their base URL.
        params.put("platform", platform.getPlatform());
        params.put("baseUrl", baseUrl.getBaseUrl());
        page.params = params;
        page.url = "index.js";
        intent.putExtra("PAGE_MODEL", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startConfigPage(@NonNull Context context, @NonNull int appId, @NonNull String hummerVersion, @NonNull PlatformType platform, @NonNull DnsType baseUrl) {
        Intent intent = new Intent(context, HummerConfigActivity.class);
        NavPage page = new NavPage();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("hummerVersion", hummerVersion);
        params.put("platform", platform.getPlatform());
        params.put("baseUrl", baseUrl.getBaseUrl());
        page.params = params;
        page.url = "index.js";
        intent.putExtra("PAGE_MODEL", page);
        context.startActivity(intent);
    }
}
