/*
 * Static entry points that set up networking: initHttp hands an HttpConfig to FoundationManager,
 * and the initKop variants each build a KopHttpManager and register it under a namespace,
 * optionally also recording a download directory for that namespace. Overloads without a namespace
 * argument use the fixed default "_HUMMER_SDK_NAMESPACE_DEFAULT_". Every manager is built on the
 * application context.
 */
package com.didi.hummerx;

import android.content.Context;

import com.didi.hummerx.http.HttpConfig;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;

/**
 * 功能管理者(透传给XXXManager管理具体功能实现)
 */
public class HummerX {

    /**
     * 初始化网络组件
     */
    public static void initHttp(HttpConfig config) {
        FoundationManager.setHttpConfig(config);
    }

    /**
     * 初始化KOP
     */
    public static void initKop(Context context, KopHttpConfig kopHttpConfig) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig);
    }

    @SuppressWarnings("unused")
    public static void initStaticKop(Context context, String namespace, KopHttpConfig kopHttpConfig) {
        // Registered through addStaticKopHttpManager, unlike every initKop overload, which uses
        // addKopHttpManager.
        KopHttpManager manager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addStaticKopHttpManager(namespace, manager);
    }

    /**
     * KOP配置，附带下载目录配置
     */
    @SuppressWarnings("unused")
    public static void initKop(Context context, KopHttpConfig kopHttpConfig, String downloadUrl) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig,downloadUrl);
    }

    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig) {
        // getApplicationContext means the manager gets the application-wide context even when an
        // Activity is passed in.
        KopHttpManager manager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, manager);
    }

    /**
     * kop下载独立处理
     */
    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig,String downloadUrl) {
        KopHttpManager manager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, manager);
        // The download setting is stored under the same namespace key as the manager registered
        // just above.
        FoundationManager.addDownloadDir(namespace,downloadUrl);
    }

}
