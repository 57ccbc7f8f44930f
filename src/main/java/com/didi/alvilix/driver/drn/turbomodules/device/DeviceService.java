/*
 * Declares the operations the device module forwards to: queries and simple actions return their
 * answer directly, while takeScreenShot reports its outcome only through its success and failure
 * callbacks.
 */
package com.didi.alvilix.driver.drn.turbomodules.device;

import android.app.Activity;

import com.didi.drn.hummer.framework.engine.HMCallback;
import com.didi.drn.hummer.framework.engine.HMCallbackMap;

public interface DeviceService {
    /**
     * 获取设备品牌
     */
    String getDeviceBrand();

    /**
     * 关闭应用
     */
    boolean killApp();

    /**
     * DJDevice passes its url argument here as bundle.
     */
    boolean uninstallApp(String bundle);

    /**
     * 获取系统版本
     */
    double getOSVersion();

    /**
     * 打开系统设置
     */
    boolean openSystemSettings();

    /**
     * 查看屏幕是否锁屏
     */
    boolean isScreenLocked(Activity currentActivity);

    /**
     * 截屏
     *
     * @param successCallback 截屏成功回调
     * @param failCallback    截屏错误回调
     */
    void takeScreenShot(String path, HMCallback successCallback, HMCallbackMap failCallback);

    /**
     * 跳转系统浏览器
     */
    boolean openBrowser(String url);
}
