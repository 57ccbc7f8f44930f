/*
 * Declares the operations DJBusiness forwards from JavaScript: stored config, driver and order
 * info, privacy-term state, the safety setting, health exam requests, vehicle-brand picking and
 * user info. Methods that take a DJCallback deliver their result through it instead of a return
 * value, and the implementation decides on which thread.
 */
package com.didi.daijia.driver.drn.turbomodules.business;

import android.app.Activity;

import com.didi.alvilix.driver.drn.DJCallback;

public interface DJBusinessService {

    void acceptPrivacyTerms();

    boolean saveSafetyProtectionSetting(String settingValue);

    String getSafetyProtectionSetting();

    void startHealthExam(Activity activity, DJCallback callback);

    void getHealthExamParams(Activity activity, DJCallback callback);

    boolean saveConfigInfo(String paramsJson);

    String getConfigInfo();

    void getCarBrand(Activity activity, DJCallback callback);

    /**
     * Has no Activity parameter because it reads stored driver data and opens no screen.
     */
    void getUserCenterInfo(DJCallback callback);

    boolean clearConfigInfo();

    String getUUid();

    boolean saveDriverInfo(String paramsJson);

    double getPrivacyPolicyState();

    String getDriverInfo();

    boolean clearDriverInfo();

    boolean saveOrderInfo(String paramsJson);

    String getOrderInfo();

    boolean clearOrderInfo();

    void clearAll();

    //TODO 待废弃
    void uploadQualityPhoto(String base64Sring, DJCallback callback);
    //TODO 待废弃
    void trackEvent(String eventName, String paramsJson);
}
