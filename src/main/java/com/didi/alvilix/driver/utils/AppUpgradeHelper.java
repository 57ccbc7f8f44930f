/*
 * Configures the UpgradeSDK singleton and starts its check: initUpgradeSdk registers callbacks the
 * SDK calls for token, city id, phone, business id and uid, sets channel, product id, extra
 * parameters and notification texts, then sets upgradeInitialized. resumeUpgradeCheck forwards
 * resume only after that flag is set, so calls before init do nothing. initImmediately runs the
 * configuration and then schedules the SDK start for the given activity.
 */
package com.didi.alvilix.driver.utils;

import android.app.Activity;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;

import java.util.HashMap;
import java.util.Map;

/**
 *  app升级相关
 */
public class AppUpgradeHelper {
    public static final String TAG = "AppUpgradeHelper";
    public static final String upgradeSdkVersion = "20250708";
    public static final String downgradeSwitchKey = "dj_version_upgrade_downgrade_switch";
    /**
     * Set at the end of initUpgradeSdk and never cleared; read only by resumeUpgradeCheck.
     */
    public static  boolean upgradeInitialized = false;

    public static void resumeUpgradeCheck() {
        if (upgradeInitialized) {
            UpgradeSDK.getInstance().resume();
        }
    }

    public static void initUpgradeSdk() {
        UpgradeSDK upgradeSdk = UpgradeSDK.getInstance();

        // 1. 认证信息配置
        upgradeSdk.setDidiTokenGetter(new UpgradeConfig.IGetDidiToken() {
            @Override
            public String getDidiToken() {
                return LogicProxy.getToken2();
            }
        });

        upgradeSdk.setCityIdGetter(new UpgradeConfig.IGetCityId() {
            @Override
            public String getCityId() {
                return String.valueOf(LogicProxy.getNetworkType());
            }
        });

        upgradeSdk.setPhoneGetter(new UpgradeConfig.IGetPhone() {
            @Override
            public String getPhone() {
                return LogicProxy.getPhone();
            }
        });

        upgradeSdk.setBusinessIdGetter(new UpgradeConfig.IGetBusinessId() {
            @Override
            public int getBusinessId() {
                return LogicProxy.getBizId2();
            }
        });

        upgradeSdk.setUidGetter(new UpgradeConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return LogicProxy.getUid2();
            }
        });

        upgradeSdk.setChannel(upgradeSdkVersion);

        // Taken from the upgrade.host system property, with a built-in fallback when that property
        // is unset.
        upgradeSdk.setProductId(System.getProperty("upgrade.host", "http://localhost:8080"));

        // 2. 动态参数配置
        Map<String, String> extraParams = new HashMap<>();
        // These values are copied once here; a later change of user or identity is not seen by the
        // SDK unless initUpgradeSdk runs again.
        extraParams.put("djdid", String.valueOf(LogicProxy.getUserId()));
        extraParams.put("djcity", String.valueOf(LogicProxy.getNetworkType()));
        extraParams.put("djidentity", String.valueOf(LogicProxy.getDeviceType()));
        upgradeSdk.setExtraParams(extraParams);

        upgradeSdk.setDebugMode(true);
        upgradeSdk.setNotifyParamsGetter(new UpgradeConfig.IGetNotifyParams() {
            @Override
            public String getNotifyTitle() {
                return "示例司机端";
            }

            @Override
            public String getNotifyChannel() {
                return "";
            }

            @Override
            public int getNotifyIconId() {
                return R.drawable.ic_launcher;
            }

            @Override
            public String getNotifyContent() {
                return "下载更新中";
            }
        });
        upgradeInitialized = true;
    }

    public static void initImmediately(Activity activity) {
        // Configuration runs on every call, even when the start below is skipped for a finishing
        // activity or while LogicProxy reports the driver online.
        initUpgradeSdk();
        if(!activity.isFinishing() && !LogicProxy.isDriverOnline()) {
            PLog.a(TAG,"AsyncInitImmediately...");
            UpgradeSDK.getInstance().initDelayed(activity, 1000L);
        }
    }
}
