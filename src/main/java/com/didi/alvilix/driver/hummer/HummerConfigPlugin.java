/*
 * Opens the Hummer runtime configuration screen. Both entry points build the same Intent, carrying
 * a NavPage whose url is "index.js" and whose params hold the app id, Hummer version, platform and
 * base URL. They differ only in the task flag.
 */
package com.didi.alvilix.driver.hummer;

import android.content.Context;
import android.content.Intent;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didiglobal.hmc.HummerConfigActivity;
import com.didiglobal.hmc.appInfo.DnsType;
import com.didiglobal.hmc.appInfo.PlatformType;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时配置插件
 */
public class HummerConfigPlugin {


    /**
     * 启动Hummer配置插件
     * @param platformType 业务方所在的项目
     * @param dnsType 环境
     */
    public static void startConfigActivity(Context context, int appId, String hummerVersion,
                                             PlatformType platformType, DnsType dnsType) {
        Intent intent = new Intent(context, HummerConfigActivity.class);
        NavPage page = new NavPage();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("hummerVersion", hummerVersion);
        // platform and baseUrl hold the values returned by a() on the two enums, not the enum
        // objects themselves; a null platformType or dnsType throws here.
        params.put("platform", platformType.a());
        params.put("baseUrl", dnsType.a());
        page.params = params;
        page.url = "index.js";
        intent.putExtra("PAGE_MODEL", page);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动Hummer配置插件在activity当前的栈中
     * @param platformType 业务方所在的项目
     * @param dnsType 环境
     */
    public static void startConfigActivityInCurrentTask(Context context, int appId, String hummerVersion,
                                           PlatformType platformType, DnsType dnsType) {
        Intent intent = new Intent(context, HummerConfigActivity.class);
        NavPage page = new NavPage();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("hummerVersion", hummerVersion);
        params.put("platform", platformType.a());
        params.put("baseUrl", dnsType.a());
        page.params = params;
        page.url = "index.js";
        intent.putExtra("PAGE_MODEL", page);
        // Without the new-task flag the context should be an Activity, and the screen joins that
        // activity's task; a non-Activity context generally fails to start it.
        context.startActivity(intent);
    }
}
