/*
 * Exposes device, app, screen and network information by forwarding each call to an ISystemUtil
 * implementation looked up from ServiceProviderManager. The helper is a lazily created singleton
 * whose constructor performs that lookup once, so a provider for ISystemUtil has to be registered
 * before the first getInstance call. The looked-up service is then kept for as long as the static
 * instance lives. Every method shown returns the delegate's result unchanged, including the Async
 * variants, which hand back a String or boolean directly like the others.
 */
package com.didi.commoninterfacelib.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.commoninterfacelib.ServiceProviderManager;

/***
 * 统一管理和获取信息的帮助类
 */
public class SystemConfigHelper implements ISystemUtil {

    /**
     * Set once in the constructor and never reassigned; if the lookup returned null, every
     * forwarding method below throws NullPointerException.
     */
    private ISystemUtil systemUtil;
    /**
     * Static, so the helper and the service it captured are shared across all callers in the
     * process.
     */
    private static SystemConfigHelper instance = null;

    /**
     * Private so instances come only from getInstance, which makes the service lookup happen a
     * single time per helper.
     */
    private SystemConfigHelper() {
        systemUtil = ServiceProviderManager.getInstance().getService(ISystemUtil.class);
    }

    /**
     * Builds the helper on the first call only; later calls return that same object with its
     * already resolved service.
     */
    public static SystemConfigHelper getInstance() {
        if (instance == null) {
            instance = new SystemConfigHelper();
        }
        return instance;
    }

    @Override
    public String getDeviceTime() {
        return systemUtil.getDeviceTime();
    }

    @Override
    public String getCPUSerialno() {
        return systemUtil.getCPUSerialno();
    }

    @Override
    public String getCPUSerialnoAsync() {
        return systemUtil.getCPUSerialnoAsync();
    }

    @Override
    public String getMacSerialno() {
        return systemUtil.getMacSerialno();
    }

    @Override
    public String getMacSerialnoAsync() {
        return systemUtil.getMacSerialnoAsync();
    }

    @Override
    public String getAndroidID() {
        return systemUtil.getAndroidID();
    }

    @Override
    public String getPhoneNumber() {
        return systemUtil.getPhoneNumber();
    }

    @Override
    public String getIMSI() {
        return systemUtil.getIMSI();
    }

    @Override
    public String getVersionName() {
        return systemUtil.getVersionName();
    }

    @Override
    public int getScreenWidth() {
        return systemUtil.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return systemUtil.getScreenHeight();
    }

    @Override
    public int getScreenDpi() {
        return systemUtil.getScreenDpi();
    }

    @Override
    public String getAllInstalledPkg() {
        return systemUtil.getAllInstalledPkg();
    }

    @Override
    public boolean isWifiEnabled() {
        return systemUtil.isWifiEnabled();
    }

    @Override
    public boolean isGpsEnabled() {
        return systemUtil.isGpsEnabled();
    }

    @Override
    public String getNetworkType() {
        return systemUtil.getNetworkType();
    }

    @Override
    public boolean isRoot() {
        return systemUtil.isRoot();
    }

    @Override
    public boolean isRootAsync() {
        return systemUtil.isRootAsync();
    }

    @Override
    public String getIMEI() {
        return systemUtil.getIMEI();
    }

    @Override
    public String getIMEIAsync() {
        return systemUtil.getIMEIAsync();
    }

    @Override
    public boolean needDownOrUpdate(String pkgName, int pkgVersionCode) {
        return systemUtil.needDownOrUpdate(pkgName, pkgVersionCode);
    }

    @Override
    public String getLastModifiedMD5Str() {
        return systemUtil.getLastModifiedMD5Str();
    }

    @Override
    public String getLastModifiedMD5StrAsync() {
        return systemUtil.getLastModifiedMD5StrAsync();
    }

    @Override
    public PackageInfo getPackageApkInfo(String pkgName) {
        return systemUtil.getPackageApkInfo(pkgName);
    }

    @Override
    public String getModel() {
        return systemUtil.getModel();
    }

    @Override
    public String getChannelId() {
        return systemUtil.getChannelId();
    }

    @Override
    public String getVersion() {
        return systemUtil.getVersion();
    }

    /**
     * Delegates to the no-argument getVersionName on the service, so the result is the same as
     * calling getVersionName().
     */
    @Override
    public String getVersionName(Context context) {
        return systemUtil.getVersionName();
    }
}
