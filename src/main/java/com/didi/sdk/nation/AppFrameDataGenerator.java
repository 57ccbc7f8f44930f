/*
 * Supplies app, build, system and device values for four generator interfaces by delegating each
 * getter to SystemUtil, SecurityUtil, SUUIDHelper or WsgSecInfo, with no caching, so each call
 * queries again. The language getter returns a constant instead of querying anything. Concrete
 * subclasses must provide getStoreKeys and may override any getter.
 */
package com.didi.sdk.nation;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * framework数据
 */
public abstract class AppFrameDataGenerator implements AppDataGenerator, BuildDataGenerator, SystemDataGenerator, DeviceDataGenerator {


    @Override
    public String getSUUID() {
        return SUUIDHelper.getDiDiSUUID();
    }

    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public String getNetWorkType() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getUUID() {
        return SecurityUtil.getUUID();
    }

    @Override
    public String getAndroidID() {
        return SystemUtil.getAndroidID();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public String getMac() {
        return SystemUtil.getMacSerialno();
    }

    @Override
    public String getBrand() {
        return SystemUtil.getBrand();
    }

    @Override
    public String getModel() {
        return SystemUtil.getModel();
    }

    @Override
    public String getDeviceID() {
        return SecurityUtil.getDeviceId();
    }

    @Override
    public String getOS() {
        return WsgSecInfo.k0();
    }

    @Override
    public String getLang() {
        // Constant result with no device lookup. A subclass that needs a real language must
        // override this method.
        return "";
    }

    @Override
    public String getVersion() {
        return SystemUtil.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    /**
     * The only abstract member here, so every concrete subclass must supply its own array of keys.
     */
    public abstract String[] getStoreKeys();

}
