package com.didi.commoninterfacelib.config;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The device and app facts a host provides (as an SPI provider) for the shared components.
 */
public interface ISystemUtil {

    String getDeviceTime();

    String getCPUSerialno();

    String getCPUSerialnoAsync();

    String getMacSerialno();

    String getMacSerialnoAsync();

    String getAndroidID();

    String getPhoneNumber();

    String getIMSI();

    String getVersionName();

    int getScreenWidth();

    int getScreenHeight();

    int getScreenDpi();

    String getAllInstalledPkg();

    boolean isWifiEnabled();

    boolean isGpsEnabled();

    String getNetworkType();

    boolean isRoot();

    boolean isRootAsync();

    String getIMEI();

    String getIMEIAsync();

    boolean needDownOrUpdate(String pkgName, int pkgVersionCode);

    String getLastModifiedMD5Str();

    String getLastModifiedMD5StrAsync();

    PackageInfo getPackageApkInfo(String pkgName);

    String getModel();

    String getChannelId();

    String getVersion();

    String getVersionName(Context context);
}
