/*
 * Gives script pages static operations over driver-side local state. Config text is kept encrypted
 * in global preferences, driver and order records are handed to their manager classes, and the
 * class also reads the device UUID and keeps the privacy-agreement flags. All members are static,
 * so every bridged instance works on the same stores. The flag that acceptPrivacyTerms writes is
 * the one lazyInitSecuritySDK checks, so the security SDK only starts after acceptance has been
 * recorded.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.DJOrderInfoManager;
import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.numsecurity.utils.LogUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.support.device.DeviceUtils;

/**
 *
 * 类说明：司机端上下文环境
 */
@KeepClassMember
@Component("DriverContext")
public class DriverContext {

    public static final String TAG = "DriverContext";
    // 通用加解密key
    public static final String DECRYPT_KEY = "<DECRYPT_KEY_PLACEHOLDER>";

    @JsInterface("lazyInitSecuritySDK")
    public static void lazyInitSecuritySDK() {
        PLog.debug(TAG, "lazyInitSecuritySDK");
        // Reads the boolean that acceptPrivacyTerms sets. While it is still false the method
        // returns without initializing, so it has to be called again after acceptance.
        boolean isAgree = PrefGlobal.getBoolean("key_sp_agreement_agree", false);
        if (isAgree) {
            SecurityWrapper.init(BaseApplication.getApplication(), SecurityWrapper.uMode.COM);
        }
    }


    @JsMethod("getUUid")
    public static String getUUid() {
        return DeviceUtils.getUuid(BaseApplication.getApplication());
    }


    @JsMethod("saveConfigInfo")
    public static void saveConfigInfo(String configInfo) {
        // Empty or null text is stored without encryption. This matches getConfigInfo, which skips
        // decryption for an empty stored value.
        if (!TextUtils.isEmpty(configInfo)) {
            configInfo = DesEncryptUtils.encrypt(DECRYPT_KEY, configInfo);
        }
        PrefGlobal.putString("DJStorageConfigInfo", configInfo);
    }


    @JsMethod("saveDriverInfo")
    public static void saveDriverInfo(String driverInfo){
        DJDriverManager.saveDriver(driverInfo);
    }


    @JsMethod("getDriverInfo")
    public static String getDriverInfo() {
        return DJDriverManager.getDriverInfo();
    }

    @JsMethod("getOrderInfo")
    public static String getOrderInfo() {
        return DJOrderInfoManager.getOrderInfo();
    }

    @JsMethod("saveOrderInfo")
    public static void saveOrderInfo(String orderInfo){
        DJOrderInfoManager.saveOrder(orderInfo);
    }

    @JsMethod("clearDriverInfo")
    public static void clearDriverInfo(){
        DJDriverManager.clearDriver();
    }

    @JsMethod("clearOrderInfo")
    public static void clearOrderInfo(){
        DJOrderInfoManager.clearOrder();
    }

    @JsMethod("clearConfigInfo")
    public static void clearConfigInfo() {
        // An empty string is written instead of removing the key, so getConfigInfo then returns
        // that empty value without trying to decrypt it.
        PrefGlobal.putString("DJStorageConfigInfo", "");
    }
    @JsMethod("clearAll")
    public static void clearAll() {
        // Clears the global preferences store. If that removes the agreement keys,
        // getPrivacyPolicyState falls back to its default of 0.
        PrefGlobal.clear();
    }

    @JsMethod("getConfigInfo")
    public static String getConfigInfo() {
        String configInfo = PrefGlobal.getString("DJStorageConfigInfo", "");
        if (!TextUtils.isEmpty(configInfo)) {
            // Decryption uses the same DECRYPT_KEY as saveConfigInfo, so only text written through
            // that method reads back as the original.
            configInfo = DesEncryptUtils.decrypt(DECRYPT_KEY, configInfo);
        }
        return configInfo;
    }

    @JsMethod("acceptPrivacyTerms")
    public static void acceptPrivacyTerms() {
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        // Both keys are written together. The boolean gates lazyInitSecuritySDK, and the int 1 is
        // what getPrivacyPolicyState returns; it returns 0 when nothing has been accepted.
        PrefGlobal.putInt("key_sp_agreement_state", 1);
    }

    @JsMethod("getPrivacyPolicyState")
    public static int getPrivacyPolicyState() {
        int state = PrefGlobal.getInt("key_sp_agreement_state", 0);
        LogUtil.D(TAG, "getPrivacyPolicyState = " + state);
        return state;
    }

}
