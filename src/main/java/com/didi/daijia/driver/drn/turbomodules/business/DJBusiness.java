/*
 * Exposes the driver app's business operations to React Native JavaScript as a TurboModule,
 * handing most calls to a single DJBusinessServiceImpl held in a final field. Synchronous methods
 * return the service's string, boolean or double directly. Asynchronous methods give the service a
 * DJCallback, plus the current Activity where the service needs one, and return true at once, so
 * true only means the request was dispatched. When the service calls back, args[0] is converted to
 * a bridge map and passed to the JavaScript Callback. Health exam results are flattened field by
 * field in convertHealthExamResult, and plain Java maps go through Arguments.makeNativeMap.
 */
package com.didi.daijia.driver.drn.turbomodules.business;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.module.health.HealthExamResult;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.drn.codegen.djdriverbizdrn.NativeDJBusinessSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Map;

public class DJBusiness extends NativeDJBusinessSpec {

    /**
     * Created together with the module, so all calls on one module instance share this
     * implementation; it is constructed directly here rather than passed in.
     */
    private final DJBusinessService businessService = new DJBusinessServiceImpl();

    public DJBusiness(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Copies each HealthExamResult field into a bridge map under the same key name. Nullable
     * fields are written as an explicit JS null when unset, because putInt takes a primitive and
     * unboxing a null Integer would throw NullPointerException. The other fields are written
     * unconditionally, so result itself must not be null.
     */
    private WritableMap convertHealthExamResult(HealthExamResult result) {
        WritableMap resultMap = Arguments.createMap();
        resultMap.putInt("networkConnected", result.networkConnected);
        resultMap.putInt("locationEnabled", result.locationEnabled);
        resultMap.putInt("accTransducerExists", result.accTransducerExists);
        resultMap.putInt("gyroscopeExists", result.gyroscopeExists);
        resultMap.putInt("magnetometerExists", result.magnetometerExists);
        resultMap.putDouble("freeStorage", result.freeStorage);
        if (result.lowBattery != null) {
            resultMap.putInt("lowBattery", result.lowBattery);
        } else {
            resultMap.putNull("lowBattery");
        }
        resultMap.putInt("gpsEnabled", result.gpsEnabled);
        if (result.allowScanWifi != null) {
            resultMap.putInt("allowScanWifi", result.allowScanWifi);
        } else {
            resultMap.putNull("allowScanWifi");
        }
        if (result.offlineMapStatus != null) {
            resultMap.putInt("offlineMapStatus", result.offlineMapStatus);
        } else {
            resultMap.putNull("offlineMapStatus");
        }
        if (result.audioOutputVolume != null) {
            resultMap.putInt("audioOutputVolume", result.audioOutputVolume);
        } else {
            resultMap.putNull("audioOutputVolume");
        }
        if (result.netState != null) {
            resultMap.putInt("netState", result.netState);
        } else {
            resultMap.putNull("netState");
        }

        resultMap.putDouble("spaceAvailable", result.spaceAvailable);
        resultMap.putDouble("spaceTotal", result.spaceTotal);

        resultMap.putDouble("memoryAvailable", result.memoryAvailable);
        resultMap.putDouble("memoryFootprint", result.memoryFootprint);
        resultMap.putDouble("memoryTotal", result.memoryTotal);

        // On the startHealthExam path these are 1 for normal and 0 when a check in
        // fillStorageAndMemory found memory or disk space at or below its limit.
        resultMap.putInt("spaceNormal", result.spaceNormal);
        resultMap.putInt("memoryNormal", result.memoryNormal);

        return resultMap;
    }

    @Override
    public boolean startHealthExam(Callback callback) {
        // The service runs the exam on a background handler thread and calls back on the UI
        // thread, so the JS callback fires after this method has already returned true.
        // getCurrentActivity() can return null when no Activity is in front.
        businessService.startHealthExam(getCurrentActivity(), new DJCallback() {
            @Override
            public Object call(Object... args) {
                // The service passes the result as the single argument; the cast throws
                // ClassCastException if anything else arrives.
                HealthExamResult result = (HealthExamResult) args[0];
                if (callback != null) {
                    callback.invoke(convertHealthExamResult(result));
                }
                return null;
            }
        });
        return true;
    }

    @Override
    public boolean getHealthExamParams(Callback callback) {
        // Uses the same conversion as startHealthExam, but the service runs
        // HealthExamManager.invokeExam synchronously on the calling thread, so the JS callback
        // fires before this method returns.
        businessService.getHealthExamParams(getCurrentActivity(), new DJCallback() {
            @Override
            public Object call(Object... args) {
                HealthExamResult result = (HealthExamResult) args[0];
                if (callback != null) {
                    callback.invoke(convertHealthExamResult(result));
                }
                return null;
            }
        });
        return true;
    }

    @Override
    public boolean getCarBrand(Callback callback) {
        // The service opens the vehicle-model picker on the UI thread and calls back with a Map
        // whose brand keys and car keys are present only for known picks; an empty map means
        // nothing usable came back. With no current Activity the picker is not opened and no
        // callback is made.
        businessService.getCarBrand(getCurrentActivity(), new DJCallback() {
            @Override
            public Object call(Object... args) {
                if (callback != null) {
                    // makeNativeMap turns the Java map of String keys and simple values into a
                    // native map the bridge can deliver.
                    WritableNativeMap resultMap = Arguments.makeNativeMap((Map<String, Object>) args[0]);
                    callback.invoke(resultMap);
                }
                return null;
            }
        });
        return true;
    }

    @Override
    public boolean getUserCenterInfo(Callback callback) {
        // The service answers synchronously with driver fields plus a token under "ticket", or
        // with an empty map when no driver is stored.
        businessService.getUserCenterInfo(new DJCallback() {
            @Override
            public Object call(Object... args) {
                WritableNativeMap resultMap = Arguments.makeNativeMap((Map<String, Object>) args[0]);
                callback.invoke(resultMap);
                return null;
            }
        });
        return true;
    }

    /**
     * The service encrypts non-empty JSON before storing it, and getConfigInfo decrypts it on the
     * way back.
     */
    @Override
    public boolean saveConfigInfo(String paramsJson) {
        return businessService.saveConfigInfo(paramsJson);
    }

    @Override
    public String getConfigInfo() {
        return businessService.getConfigInfo();
    }

    @Override
    public boolean clearConfigInfo() {
        return businessService.clearConfigInfo();
    }

    @Override
    public String getUUid() {
        return businessService.getUUid();
    }

    /**
     * Declared as a JS number, so the stored int state is widened to double; it stays 0 until
     * acceptPrivacyTerms stores 1.
     */
    @Override
    public double getPrivacyPolicyState() {
        return businessService.getPrivacyPolicyState();
    }

    @Override
    public boolean saveDriverInfo(String paramsJson) {
        return businessService.saveDriverInfo(paramsJson);
    }

    @Override
    public String getDriverInfo() {
        return businessService.getDriverInfo();
    }

    @Override
    public boolean clearDriverInfo() {
        return businessService.clearDriverInfo();
    }

    @Override
    public boolean saveOrderInfo(String paramsJson) {
        return businessService.saveOrderInfo(paramsJson);
    }

    @Override
    public String getOrderInfo() {
        return businessService.getOrderInfo();
    }

    @Override
    public boolean clearOrderInfo() {
        return businessService.clearOrderInfo();
    }

    /**
     * Clears the whole PrefGlobal store, including the config entry and both privacy agreement
     * keys the service writes.
     */
    @Override
    public boolean clearAll() {
        businessService.clearAll();
        return true;
    }

    @Override
    public boolean uploadQualityPhoto(String base64Sring, Callback callback) {
        businessService.uploadQualityPhoto(base64Sring, new DJCallback() {
            @Override
            public Object call(Object... args) {
                if (callback != null) {
                    // Forwards the service's args array unchanged as the JS callback arguments.
                    callback.invoke(args);
                }
                return null;
            }
        });
        return true;
    }

    @Override
    public boolean acceptPrivacyTerms() {
        businessService.acceptPrivacyTerms();
        return true;
    }

    /**
     * Reports true whatever the service returns.
     */
    @Override
    public boolean saveSafetyProtectionSetting(String settingValue) {
        businessService.saveSafetyProtectionSetting(settingValue);
        return true;
    }

    @Override
    public String getSafetyProtectionSetting() {
        return businessService.getSafetyProtectionSetting();
    }

    @Override
    public boolean trackEvent(String eventName, @Nullable ReadableMap paramsObject) {
        return false;
    }
}
