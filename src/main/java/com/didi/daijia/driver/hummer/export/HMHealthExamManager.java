/*
 * Runs a device health check for the JS layer and opens related settings screens. invokeExam
 * synchronously collects network, location permission, sensor presence, storage, GPS, power-save,
 * volume and network state into a HealthExamResult, using 1 and 0 as flags. asyncInvokeExam
 * repeats that work on a background handler thread and adds memory and disk checks from
 * fillStorageInfo. Those checks are gated and tuned by an Apollo toggle, and the result goes to a
 * JS callback on the UI thread. Disk readings are cached across calls in two static fields.
 */
package com.didi.daijia.driver.hummer.export;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.health.HealthExamResult;
import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.daijia.driver.base.utils.StorageSpaceDetection;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * 司机预检
 */
@KeepClassMember
@Component(HMHealthExamManager.TAG)
public class HMHealthExamManager {

    public static final String TAG = "HMHealthExamManager";
    /**
     * Apollo toggle that gates fillStorageInfo; its experiment also supplies the memory thresholds
     * (keyed by the MEMORY_TYPE_* strings), "d_cache_time" and "d_free_limit".
     */
    private static final String APOLLO_DISK_SPACE_USAGE = "dj_listen_order_disk_memory_switch";

    /**
     * Substrings matched against the upper-cased Build.MANUFACTURER in gotoSystemSetting.
     */
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_HONOR  = "HONOR";

    /**
     * Each memory tier pairs an Apollo param key with a fallback threshold, compared against
     * memoryAvailable. The 3G and 2G tiers have a threshold of 0, and fillStorageInfo skips any
     * tier whose default is 0.
     */
    private static final String MEMORY_TYPE_16G = "m_16g";
    private static final int    MEMORY_TYPE_16G_THRESHOLD = 2457;

    private static final String MEMORY_TYPE_12G = "m_12g";
    private static final int    MEMORY_TYPE_12G_THRESHOLD = 2457;

    private static final String MEMORY_TYPE_8G = "m_8g";
    private static final int    MEMORY_TYPE_8G_THRESHOLD = 2048;

    private static final String MEMORY_TYPE_6G = "m_6g";
    private static final int    MEMORY_TYPE_6G_THRESHOLD = 1843;

    private static final String MEMORY_TYPE_4G = "m_4g";
    private static final int    MEMORY_TYPE_4G_THRESHOLD = 1843;

    private static final String MEMORY_TYPE_3G = "m_3g";
    private static final int    MEMORY_TYPE_3G_THRESHOLD = 0;

    private static final String MEMORY_TYPE_2G = "m_2g";
    private static final int    MEMORY_TYPE_2G_THRESHOLD = 0;


    // 磁盘空间检测缓存上一次检测时间和结果，避免反复检测影响性能
    private static StorageSpaceDetection.StorageInfoStr sLastStorageInfoStr = null;
    /**
     * Time in milliseconds of the last disk read that was cached. It starts at 0, so the first
     * check always reads the disk.
     */
    private static long                                 sLastDetectionTime = 0;


    @JsMethod("invokeExam")
    public static HealthExamResult invokeExam(Context context) {
        // getDefaultSensor returns null when the device lacks that sensor type, which the checks
        // below turn into 0.
        SensorManager mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        HealthExamResult healthExamResult = new HealthExamResult();

        healthExamResult.networkConnected = ConnectManager.getInstance().isConnected() ? 1 : 0;
        healthExamResult.locationEnabled = PermissionUtils.hasLocationPermission(context) ? 1 : 0;

        healthExamResult.accTransducerExists = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ? 1 : 0;
        healthExamResult.gyroscopeExists = mSensorManager
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null ? 1 : 0;
        healthExamResult.magnetometerExists = mSensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null ? 1 : 0;
        // This free-storage figure comes from FileUtil and is separate from the spaceTotal and
        // spaceAvailable values that fillStorageInfo fills.
        healthExamResult.freeStorage = FileUtil.getFreeStorage();
        healthExamResult.gpsEnabled = SystemSettingsHelper.isGpsOpen(context) ? 1 : 0;

        healthExamResult.lowBattery = isPowerSaveMode(context);
        healthExamResult.audioOutputVolume = CommonUtils.getAudioOutputVolume(context.getApplicationContext());
        healthExamResult.netState = NetworkStateManager.getInstance().syncNetWorkState();
        // This flag is reported as 1 without checking anything.
        healthExamResult.allowScanWifi = 1;
        return healthExamResult;
    }

    @JsMethod("asyncInvokeExam")
    public static void asyncInvokeExam(Context context, JSCallback resultCallback) {
        if (resultCallback == null) {
            return;
        }
        // The work is posted to a background handler so that sensor, memory and disk reads do not
        // block the calling thread.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // invokeExam runs before the try, so the catch below covers only fillStorageInfo
                // and the logging.
                final HealthExamResult result = invokeExam(context);
                try {
                    fillStorageInfo(result);
                    PLog.debug(TAG, "asyncInvokeExam result: " + result.toString());

                    UiThreadHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.call(result);
                        }
                    });
                } catch (Exception e) {
                    // On failure the partly filled result is still delivered, so JS gets its
                    // callback with whatever fields were set before the exception, for example
                    // when Double.parseDouble meets a non-numeric string.
                    PLog.debug(TAG, "asyncInvokeExam error:" + e.toString());
                    UiThreadHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.call(result);
                        }
                    });
                }
            }
        });
    }

    private static void fillStorageInfo(HealthExamResult result) {
        String          paramKey      = "";
        int             defaultValue  = 0;
        StorageSpaceDetection.MemoryStatus memoryStatus = null;

        // With the toggle off, both flags report normal and the memory and space figures stay
        // unset.
        if (!Apollo.getToggle(APOLLO_DISK_SPACE_USAGE).allow()) {
            PLog.debug(TAG, "Apollo [dj_disk_space_detect] is disabled");

            // 如果功能开关关闭，直接认为空间是充足的
            result.spaceNormal  = 1;
            result.memoryNormal = 1;
            return;
        }
        memoryStatus = StorageSpaceDetection.getMemoryStatus(BaseApplication.getApplication());
        // Double.parseDouble throws on a null or non-numeric string; asyncInvokeExam catches that.
        result.memoryAvailable  = Double.parseDouble(memoryStatus.availMem);
        result.memoryFootprint  = Double.parseDouble(memoryStatus.memoryFootprint);
        result.memoryTotal      = Double.parseDouble(memoryStatus.totalMem);

        // Both flags start as normal, and only a crossed threshold below sets one to 0.
        result.memoryNormal = 1;
        result.spaceNormal  = 1;

        // 1. 判断可用内存
        // 根据内存类型，将当前可用内存和Apollo的阈值比较
        // 加200：考虑系统OS的内存分区，实际获取的内存大小可能小于实际参数大小
        double totalMemory = result.memoryTotal + 200;
        double availMemory = result.memoryAvailable;
        // Picks the tier from the padded total. For example, memoryTotal 5850 becomes 6050, which
        // selects m_6g with a default of 1843. A padded total under 2000 leaves the key empty and
        // the default at 0.
        if (totalMemory >= 16000) {
            paramKey = MEMORY_TYPE_16G;
            defaultValue = MEMORY_TYPE_16G_THRESHOLD;
        } else if (totalMemory >= 12000) {
            paramKey = MEMORY_TYPE_12G;
            defaultValue = MEMORY_TYPE_12G_THRESHOLD;
        } else if (totalMemory >= 8000) {
            paramKey = MEMORY_TYPE_8G;
            defaultValue = MEMORY_TYPE_8G_THRESHOLD;
        } else if (totalMemory >= 6000) {
            paramKey = MEMORY_TYPE_6G;
            defaultValue = MEMORY_TYPE_6G_THRESHOLD;
        } else if (totalMemory >= 4000) {
            paramKey = MEMORY_TYPE_4G;
            defaultValue = MEMORY_TYPE_4G_THRESHOLD;
        } else if (totalMemory >= 3000) {
            paramKey = MEMORY_TYPE_3G;
        } else if (totalMemory >= 2000) {
            paramKey = MEMORY_TYPE_2G;
        }

        PLog.debug(TAG, "Memory space detection paramKey: " + paramKey + ", defaultValue: " + defaultValue);
        // Only the tiers from 4G upward have a nonzero default, so smaller devices never get
        // memoryNormal set to 0.
        if (defaultValue != 0 && !TextUtils.isEmpty(paramKey)) {
            // An Apollo param can override the default. For example, available memory of 1800
            // against the m_6g threshold of 1843 gives 1800 ≤ 1843, so memoryNormal becomes 0.
            if (availMemory <= Apollo.getToggle(APOLLO_DISK_SPACE_USAGE).getExperiment().getParam(paramKey, defaultValue)) {
                result.memoryNormal = 0;
                PLog.debug(TAG, "Memory space detection not normal");
            }
        }

        // 2. 判断磁盘空间是否够用
        // Apollo灰度，获取灰度缓存时长，缓存有效期内，直接返回上一次的检测结果；若超过缓存时长，则重新检测；
        int cacheTime = Apollo.getToggle(APOLLO_DISK_SPACE_USAGE).getExperiment().getParam("d_cache_time", 60);
        // With 60 minutes the window is 3,600,000 ms. The cache is cleared whenever the space
        // check fails, so a cached hit means the last check passed and spaceNormal stays 1.
        if ((System.currentTimeMillis() - sLastDetectionTime) < cacheTime * 60L * 1000 && sLastStorageInfoStr != null) {
            PLog.debug(TAG, "Disk space detection cache time not expired, use cache data");
            result.spaceTotal       = Double.parseDouble(sLastStorageInfoStr.totalSpace);
            result.spaceAvailable   = Double.parseDouble(sLastStorageInfoStr.availableSpace);
            return;
        }

        // Apollo灰度打开，获取灰度司机空间阈值
        int diskFreeSize = Apollo.getToggle(APOLLO_DISK_SPACE_USAGE).getExperiment().getParam("d_free_limit", 10);
        StorageSpaceDetection.StorageInfoStr storageInfo = StorageSpaceDetection.getStorageSpaceInfo();
        // Without storage info nothing is cached, the space figures stay unset and the space flag
        // stays normal.
        if (storageInfo == null) {
            PLog.debug(TAG, "No external storage or external storage is not available");

            // 没有外存时直接认为是正常的
            result.spaceNormal = 1;
            return;
        } else {
            // 缓存上一次检测数据和检测时间，缓存有效期内直接使用上一次的检测结果，减小对性能的影响
            sLastStorageInfoStr = storageInfo;
            sLastDetectionTime = System.currentTimeMillis();
            result.spaceTotal       = Double.parseDouble(storageInfo.totalSpace);
            result.spaceAvailable   = Double.parseDouble(storageInfo.availableSpace);
        }

        // 若剩余空间不大于阈值，判定空间不足
        String availableSpace = storageInfo.availableSpace;
        // For example, d_free_limit 10 and availableSpace "8.5" give 8.5 ≤ 10, so spaceNormal
        // becomes 0.
        if (!TextUtils.isEmpty(availableSpace) && Double.parseDouble(availableSpace) <= diskFreeSize) {
            result.spaceNormal = 0;

            // 若空间不足，清空缓存，下次重新检测
            sLastStorageInfoStr = null;
            PLog.debug(TAG, "Disk space detection not normal");
        }
    }

    /**
     * Returns 1 while the system's power-save mode is on; invokeExam stores this as lowBattery.
     */
    private static int isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isPowerSaveMode() ? 1 : 0;
    }

    @JsMethod("gotoAppSetting")
    public static void gotoAppSetting(Context context){
        // The context argument is not used; PermissionUtils opens the settings screen on its own.
        PermissionUtils.openPermissionSettings();
    }


    @JsMethod("gotoSystemSetting")
    public static void gotoSystemSetting(Context context) {
        Intent intent = null;
        try {
            // The battery-saver screen is the default target. Manufacturers whose name contains
            // HUAWEI or HONOR, ignoring case, get the general settings screen instead.
            intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
            String brand = Build.MANUFACTURER;
            if(!TextUtils.isEmpty(brand)){
                if(brand.toUpperCase().contains(BRAND_HUAWEI) || brand.toUpperCase().contains(BRAND_HONOR)){
                    intent= new Intent(Settings.ACTION_SETTINGS);
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }

    }



}
