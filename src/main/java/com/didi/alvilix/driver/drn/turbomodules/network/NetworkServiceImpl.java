package com.didi.alvilix.driver.drn.turbomodules.network;

import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.daijia.driver.base.utils.DeviceUtils;

/**
 * The network facts the DRN pages ask through DJNetwork, answered the way the Hummer pages'
 * NetworkHelper answers them: the app's network state manager, airplane mode, mobile data and the
 * SIM card. The Wi-Fi name is not read, as on the Hummer side.
 */
public class NetworkServiceImpl implements NetworkService {

    private static Context context() {
        return BaseApplication.getApplication().getApplicationContext();
    }

    @Override
    public String getWifiSSID() {
        return "";
    }

    @Override
    public boolean isAirplaneModeOn() {
        return CommonUtils.isAirplaneModeOn();
    }

    @Override
    public boolean isMobileDataOn() {
        return NetworkStateManager.isDataOn(context());
    }

    @Override
    public boolean isSimReady() {
        return DeviceUtils.isSimReady(context());
    }

    @Override
    public int getNetworkState() {
        return NetworkStateManager.getInstance().syncNetWorkState();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkStateManager.getInstance().isNetworkAvailable(context());
    }
}
