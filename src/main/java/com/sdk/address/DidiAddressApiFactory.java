/*
 * Static entry point that checks the context, initialises SystemUtil with it and returns a new api
 * implementation, with or without a theme. It also sends the logout broadcast.
 */
package com.sdk.address;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.DidiAddressTheme;

/**
 * 地址api创建工厂
 */
public class DidiAddressApiFactory {

    public DidiAddressApiFactory() {
        // Instantiation always throws, so the class is used only through its static methods.
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 创建地址api实例
     *
     * @param context androidContext
     * @return 地址api实现
     */
    public static IDidiAddressApi createApi(Context context) {
        // A null context fails here, before SystemUtil.init receives it.
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initSystem(context);
        return new DidiAddressApiImpl();
    }

    /**
     * 创建地址api实例 附带主题风格参数
     *
     * @param context androidContext
     * @return 地址api实现
     */
    public static IDidiAddressApi createApiWithTheme(Context context, DidiAddressTheme theme) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initSystem(context);
        return new DidiAddressApiImpl(theme);
    }

    /**
     * 初始化系统信息
     *
     * @param context androidcontext
     */
    public static void initSystem(Context context) {
        SystemUtil.init(context);
    }

    /**
     * 用户退出登陆时使用，发送退出登录广播
     */
    public static void sendLogoutBroadcast(Context context) {
        // LocalBroadcastManager delivers this only inside the app process, to receivers registered
        // for this action with the same manager.
        Intent intent = new Intent("sdk_address_logout_broadcast_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
