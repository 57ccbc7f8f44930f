package com.didi.alvilix.driver.drn.turbomodules.driverapp;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Contract behind DJDriverApp; host getters return base addresses chosen by the current
 * environment.
 */
public interface DriverAppService {
    /**
     * 获取 BundleId
     */
    String getBundleId();

    /**
     * 获取应用当前环境
     */
    boolean isDebugMode();

    /**
     * 获取当前页面 PageName
     */
    String getCurrentPageName(Activity activity);

    /**
     * 获取 DJ-H5 项目的域名
     */
    String getDJH5Host();

    /**
     * 判断当前使用的地图容器
     */
    boolean isDiDiMap();

    /**
     * APP 是否在前台
     */
    boolean isAppForeground();

    /**
     * 判断电话是否在通话状态  true: 通话中
     */
    boolean phoneIsOnCall();

    /**
     * 发送系统通知消息
     */
    boolean scheduleNotify(String content, String title, String description, @Nullable Object extra);

    /**
     * 返回 H5/VUE 项目的域名地址
     */
    String getH5Host();

    /**
     * 返回 BFF/Node 项目的域名地址
     */
    String getNodeHost();

    /**
     * 获取 APP 版本号
     */
    double getBuildNumber();

    /**
     * 设置 app 是否开启后台 TTS 播报
     */
    boolean enableBackgroundTTS(boolean enable);

    /**
     * 是否为线上环境
     */
    boolean isOnlineEnv();

    /**
     * 获取 SLS H5 页面域名
     */
    String getSlsH5Host();

    /**
     * 是否为预发布环境
     */
    boolean isPreEnv();
}
