/*
 * Implements DJBusinessService on top of app-wide helpers: PrefGlobal preferences for config and
 * privacy state, DJDriverManager and DJOrderInfoManager for driver and order JSON,
 * SafetyProtectionContext for the safety setting, and DJHealthExamManager or HealthExamManager for
 * device checks. The config entry is encrypted with DesEncryptUtils on save and decrypted on read
 * under one fixed key name, so both directions must keep using the same constant. Callback-based
 * methods build a Map or a result object and pass it as the single callback argument, which
 * DJBusiness then casts and converts for the bridge.
 */
package com.didi.daijia.driver.drn.turbomodules.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.hummer.export.SafetyProtectionContext;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.alvilix.driver.base.module.health.HealthExamManager;
import com.didi.daijia.driver.base.module.vehicle.VehicleModelPickActivity;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.DJOrderInfoManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;
import com.didi.support.device.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class DJBusinessServiceImpl implements DJBusinessService {
    private static final String TAG = "DJBusinessServiceImpl";
    /**
     * Key name handed to DesEncryptUtils for both encrypting and decrypting the config entry;
     * saved config must be read back with the same key.
     */
    private final String DJ_DRIVER_AES_DECRYPT_KEY = "dj_driver_aes_decrypt_key";
    /**
     * Preference key for the encrypted config string; clearConfigInfo overwrites it with an empty
     * string.
     */
    private final String DJ_STORAGE_CONFIG_INFO_KEY = "DJStorageConfigInfo";

    @Override
    public void acceptPrivacyTerms() {
        PLog.info(TAG, "acceptPrivacyTerms");
        // Stores both an agreed flag and state 1; getPrivacyPolicyState reads only the state key,
        // defaulting to 0 when nothing was stored.
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        PrefGlobal.putInt("key_sp_agreement_state", 1);
    }

    @Override
    public boolean saveSafetyProtectionSetting(String settingValue) {
        SafetyProtectionContext.saveSafetySetting(settingValue);
        return true;
    }

    @Override
    public String getSafetyProtectionSetting() {
        return SafetyProtectionContext.getSafetySetting();
    }

    @Override
    public boolean saveDriverInfo(String paramsJson) {
        DJDriverManager.saveDriver(paramsJson);
        return true;
    }

    @Override
    public void startHealthExam(Activity activity, DJCallback callback) {
        PLog.info(TAG, "startHealthExam");
        // Returns at once; the exam runs on a background handler and the callback fires later on
        // the UI thread.
        DJHealthExamManager.invokeExamAsync(activity, callback);
    }

    @Override
    public void getHealthExamParams(Activity activity, DJCallback callback) {
        PLog.info(TAG, "getHealthExamParams");
        if (callback != null) {
            // Runs the exam synchronously on the caller's thread; a null callback skips the exam
            // entirely.
            callback.call(HealthExamManager.invokeExam(activity));
        }
    }

    @Override
    public boolean saveConfigInfo(String paramsJson) {
        String resultString = paramsJson;
        // Null or empty input is stored unencrypted, and getConfigInfo likewise skips decryption
        // for empty values, so an empty entry round-trips as empty.
        if (!TextUtils.isEmpty(paramsJson)) {
            resultString = DesEncryptUtils.encrypt(DJ_DRIVER_AES_DECRYPT_KEY, paramsJson);
        }
        PrefGlobal.putString(DJ_STORAGE_CONFIG_INFO_KEY, resultString);
        return true;
    }

    @Override
    public String getConfigInfo() {
        // A missing key yields the empty default, which is returned without decryption.
        String resultString = PrefGlobal.getString(DJ_STORAGE_CONFIG_INFO_KEY, "");
        if (!TextUtils.isEmpty(resultString)) {
            resultString =  DesEncryptUtils.decrypt(DJ_DRIVER_AES_DECRYPT_KEY, resultString);
        }
        return resultString;
    }

    @Override
    public void getCarBrand(Activity activity, DJCallback callback) {
        PLog.info(TAG, "getCarBrand");
        // Moves the picker launch onto the UI thread, so the caller is not blocked; the callback
        // fires later from the picker's result handler.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pickVehicleModel(activity, callback);
            }
        });
    }

    /**
     * Starts VehicleModelPickActivity and, when it returns, reads the serializable "brand" and
     * "series" extras. When activity is null nothing is launched and no callback is made.
     */
    public final void pickVehicleModel(Activity activity, DJCallback callback) {
        if (activity != null) {
            Intent intent = new Intent(activity, VehicleModelPickActivity.class);
            ActivityLauncher.fromActivity(activity).route(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    VehicleBrand brand = null;
                    VehicleSeries series = null;
                    // resultCode is not checked; only the presence of a result intent and its
                    // extras decides what is reported, and with no intent both stay null and the
                    // map stays empty.
                    if (data != null) {
                        brand = (VehicleBrand) data.getSerializableExtra("brand");
                        series = (VehicleSeries) data.getSerializableExtra("series");
                    }
                    Map<String, Object> paramsMap = new HashMap<>();
                    // Unknown brands or series are left out, so JS sees keys only for real picks.
                    // Example: a known brand with an unknown series yields only brandId, brandLogo
                    // and brandName.
                    if (brand != null && !brand.isUnknownBrand()) {
                        paramsMap.put("brandId", brand.getBrandId());
                        paramsMap.put("brandLogo", brand.getBrandLogo());
                        paramsMap.put("brandName", brand.getBrandName());
                    }
                    if (series != null && !series.isUnknown()) {
                        paramsMap.put("carId", series.getSeriesId());
                        paramsMap.put("carName", series.getSeriesName());
                    }
                    callback.call(paramsMap);
                }
            });
        }
    }

    @Override
    public void getUserCenterInfo(DJCallback callback) {
        PLog.info(TAG, "getUserCenterInfo");
        if (callback == null) {
            return;
        }

        // With no stored driver the map stays empty. "status" carries workState, and "ticket"
        // comes from LogicProxy rather than from the driver object.
        DJDriver dto = DJDriverManager.getInstance().getDriver();
        Map<String, Object> result = new HashMap<>();
        if (dto != null) {
            result.put("phone", dto.phone);
            result.put("ticket", LogicProxy.getToken2());
            result.put("cityId", dto.cityId);
            result.put("grade", dto.grade);
            result.put("did", dto.did);
            result.put("status", dto.workState);
            result.put("identity", dto.identity);
        }
        callback.call(result);
    }

    @Override
    public boolean clearConfigInfo() {
        PLog.info(TAG, "clearConfigInfo");
        PrefGlobal.putString(DJ_STORAGE_CONFIG_INFO_KEY, "");
        return true;
    }

    @Override
    public String getUUid() {
        return DeviceUtils.getUuid(BaseApplication.getApplication());
    }

    @Override
    public double getPrivacyPolicyState() {
        // 0 until acceptPrivacyTerms writes 1; the int is widened to double for the JS number
        // return type.
        int stateCode = PrefGlobal.getInt("key_sp_agreement_state", 0);
        PLog.info(TAG, "getPrivacyPolicyState = " + stateCode);
        return stateCode;
    }

    @Override
    public String getDriverInfo() {
        return DJDriverManager.getDriverInfo();
    }

    @Override
    public boolean clearDriverInfo() {
        DJDriverManager.clearDriver();
        return true;
    }

    @Override
    public boolean saveOrderInfo(String paramsJson) {
        DJOrderInfoManager.saveOrder(paramsJson);
        return true;
    }

    @Override
    public String getOrderInfo() {
        return DJOrderInfoManager.getOrderInfo();
    }

    @Override
    public boolean clearOrderInfo() {
        DJOrderInfoManager.clearOrder();
        return false;
    }

    @Override
    public void clearAll() {
        PLog.info(TAG, "clearAll");
        // Removes every PrefGlobal entry, including the config entry and both privacy agreement
        // keys.
        PrefGlobal.clear();
    }

    /**
     * Only logs the call at error level.
     */
    @Override
    @Deprecated
    public void uploadQualityPhoto(String base64Sring, DJCallback callback) {
        //todo 保持下一兼容，后续线上统一修改后废弃
        PLog.error(TAG, "uploadQualityPhoto: " + base64Sring);
    }

    /**
     * Only logs the event name and parameters at error level.
     */
    @Override
    @Deprecated
    public void trackEvent(String eventName, String paramsJson) {
        //todo 保持下一兼容，后续线上统一修改后废弃
        PLog.error(TAG, "trackEvent: " + eventName + " " + paramsJson);
    }
}
