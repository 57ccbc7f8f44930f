/*
 * Collects a device health snapshot for the health exam and adds memory and disk checks gated by
 * an Apollo toggle. invokeExamAsync posts the work to the shared AliveHandlerThread. There,
 * collectHealthExamResult reads connectivity, location permission, sensors, GPS, power-save mode,
 * volume and network state, and fillExamResult then adds storage and memory figures before the
 * result is delivered on the UI thread. Disk readings are cached in static fields shared by all
 * callers, and the cache lifetime comes from the toggle's experiment parameters. Memory limits are
 * chosen by total-RAM tier, each tier having a parameter key for a remote limit and a local
 * default.
 */
package com.didi.daijia.driver.drn.turbomodules.business;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.health.HealthExamResult;
import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.daijia.driver.base.utils.StorageSpaceDetection;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;

public class DJHealthExamManager {
    public final static String TAG = "HMHealthExamManager";

    public static final String MEMORY_SWITCH_APOLLO_KEY = "dj_listen_order_disk_memory_switch";
    /**
     * Time in milliseconds of the last fresh disk read. It starts at 0 and cachedStorageInfo
     * starts null, so the first enabled call always reads the disk.
     */
    public static long lastDiskDetectTime = 0;
    /**
     * Last disk reading, reused within the cache window. It is set to null when free space is
     * found at or below the limit, so the next call reads again.
     */
    public static StorageSpaceDetection.StorageInfoStr cachedStorageInfo;
    public static final String BRAND_HONOR = "HONOR";
    public static final String BRAND_HUAWEI = "HUAWEI";

    // keys and default values
    public final static String MEM_KEY_16G = "m_16g";
    public final static String MEM_KEY_12G = "m_12g";
    public final static String MEM_KEY_8G = "m_8g";
    public final static String MEM_KEY_6G = "m_6g";
    public final static String MEM_KEY_4G = "m_4g";
    public final static String MEM_KEY_3G = "m_3g";
    public final static String MEM_KEY_2G = "m_2g";

    /**
     * Default limits, in the unit of memoryAvailable, at or below which memory is reported
     * abnormal; a default of 0 turns the memory check off for that tier.
     */
    public final static int DEFAULT_MEM_16G = 2457;
    public final static int DEFAULT_MEM_12G = 2457;
    public final static int DEFAULT_MEM_8G = 2048;
    public final static int DEFAULT_MEM_6G = 1843;
    public final static int DEFAULT_MEM_4G = 1843;
    public final static int DEFAULT_MEM_3G = 0;
    public final static int DEFAULT_MEM_2G = 0;

    /**
     * Only adds the storage and memory fields to a result already built by
     * collectHealthExamResult.
     */
    public static void fillExamResult(HealthExamResult result) {
        fillStorageAndMemory(result);
    }

    public static void fillStorageAndMemory(HealthExamResult result) {
        // With the toggle off, both checks report normal and the memory and storage figures are
        // left unset.
        if (!Apollo.getToggle(MEMORY_SWITCH_APOLLO_KEY).allow()) {
            PLog.debug(TAG, "Apollo [dj_disk_space_detect] is disabled");
            result.spaceNormal = 1;
            result.memoryNormal = 1;
            return;
        }

        // Memory space detection.
        String paramKey = "";
        int defaultValue = 0;
        StorageSpaceDetection.MemoryStatus memoryStatus = StorageSpaceDetection.getMemoryStatus(BaseApplication.getApplication());
        // MemoryStatus carries its numbers as strings; parseDouble throws on null or non-numeric
        // text. invokeExamAsync catches that and still delivers the partly filled result.
        result.memoryAvailable = Double.parseDouble(memoryStatus.availMem);
        result.memoryFootprint = Double.parseDouble(memoryStatus.memoryFootprint);
        result.memoryTotal = Double.parseDouble(memoryStatus.totalMem);

        // Both flags start normal and are lowered to 0 only by a failed check below.
        result.memoryNormal = 1;
        result.spaceNormal = 1;

        double memoryAvailableMb = result.memoryAvailable;
        // Adds 200 before comparing against the 1000-based tier boundaries. Example: memoryTotal
        // 7900 becomes 8100, which is at least 8000 and below 12000, so the 8G key and default
        // 2048 are chosen. Below 2000 no tier matches and the key stays empty.
        double totalMemoryMb = result.memoryTotal + 200;
        if (totalMemoryMb >= 16 * 1000) {
            paramKey = MEM_KEY_16G;
            defaultValue = DEFAULT_MEM_16G;
        } else if (totalMemoryMb >= 12 * 1000) {
            paramKey = MEM_KEY_12G;
            defaultValue = DEFAULT_MEM_12G;
        } else if (totalMemoryMb >= 8 * 1000) {
            paramKey = MEM_KEY_8G;
            defaultValue = DEFAULT_MEM_8G;
        } else if (totalMemoryMb >= 6 * 1000) {
            paramKey = MEM_KEY_6G;
            defaultValue = DEFAULT_MEM_6G;
        } else if (totalMemoryMb >= 4 * 1000) {
            paramKey = MEM_KEY_4G;
            defaultValue = DEFAULT_MEM_4G;
        } else if (totalMemoryMb >= 3 * 1000) {
            paramKey = MEM_KEY_3G;
            defaultValue = DEFAULT_MEM_3G;
        } else if (totalMemoryMb >= 2 * 1000) {
            paramKey = MEM_KEY_2G;
            defaultValue = DEFAULT_MEM_2G;
        }

        PLog.debug(TAG, "Memory space detection paramKey: " + paramKey + ", defaultValue: " + defaultValue);

        // Tiers whose default is 0 (3G, 2G, or no match) skip the check, so the remote limit is
        // never read for them. Otherwise memoryNormal becomes 0 when available memory is at or
        // below the limit; for example, 1800 available against the 6G default of 1843 is abnormal.
        if (defaultValue != 0) {
            if (!TextUtils.isEmpty(paramKey)) {
                double limitAvailableMem = Apollo.getToggle(MEMORY_SWITCH_APOLLO_KEY).getExperiment().getParam(paramKey, defaultValue);
                if (memoryAvailableMb <= limitAvailableMem) {
                    result.memoryNormal = 0;
                    PLog.debug(TAG, "Memory space detection not normal");
                }
            }
        }

        // Disk space detection.
        int cacheTime = Apollo.getToggle(MEMORY_SWITCH_APOLLO_KEY).getExperiment().getParam("d_cache_time", 60);
        // The window is d_cache_time minutes (default 60, which is 3,600,000 ms). Inside it, only
        // spaceTotal and spaceAvailable are refreshed from the cache and spaceNormal stays 1,
        // which matches because a below-limit reading clears the cache.
        if (((System.currentTimeMillis() - lastDiskDetectTime) < cacheTime * 60 * 1000L)
                && cachedStorageInfo != null) {
            PLog.debug(TAG, "Disk space detection cache time not expired, use cache data");
            result.spaceTotal = Double.parseDouble(cachedStorageInfo.totalSpace);
            result.spaceAvailable = Double.parseDouble(cachedStorageInfo.availableSpace);
            return;
        }

        // Free-space limit from d_free_limit, default 10, compared in the same unit as
        // availableSpace.
        int limitFreeSize = Apollo.getToggle(MEMORY_SWITCH_APOLLO_KEY).getExperiment().getParam("d_free_limit", 10);
        StorageSpaceDetection.StorageInfoStr storageInfo = StorageSpaceDetection.getStorageSpaceInfo();
        // Without storage info, spaceTotal and spaceAvailable stay unset and space is reported
        // normal; nothing is cached, so the next call tries again.
        if (storageInfo == null) {
            PLog.debug(TAG, "No external storage or external storage is not available");
            result.spaceNormal = 1;
            return;
        }
        // The cache and timestamp are set before parsing, so a parse failure below still leaves
        // this reading cached for the window.
        cachedStorageInfo = storageInfo;
        lastDiskDetectTime = System.currentTimeMillis();

        result.spaceTotal = Double.parseDouble(cachedStorageInfo.totalSpace);
        result.spaceAvailable = Double.parseDouble(cachedStorageInfo.availableSpace);

        String availSpace = storageInfo.availableSpace;
        if (!TextUtils.isEmpty(availSpace)) {
            double free = Double.parseDouble(availSpace);
            // At or below the limit, space is reported abnormal and the cache is dropped, so later
            // calls reread the disk until space recovers. Example: availableSpace "8" with limit
            // 10 gives spaceNormal 0.
            if (free <= limitFreeSize) {
                result.spaceNormal = 0;
                cachedStorageInfo = null;
                PLog.debug(TAG, "Disk space detection not normal");
            }
        }
    }

    /**
     * Returns 1 when the system power-save mode is on and 0 otherwise; the caller stores it as
     * lowBattery.
     */
    public static int getPowerSaveMode(Context context)
    {
        PowerManager powerManager = (PowerManager)context.getSystemService("power");
        if (powerManager.isPowerSaveMode())
            return 1;
        else
            return 0;
    }


    /**
     * Builds the base snapshot synchronously, turning each yes/no check into 1 or 0. When called
     * from invokeExamAsync it runs on the handler thread.
     */
    public static HealthExamResult collectHealthExamResult(Context context) {
        SensorManager sensorMgr = (SensorManager) context.getSystemService("sensor");

        HealthExamResult healthExamResult = new HealthExamResult();

        healthExamResult.networkConnected = ConnectManager.getInstance().isConnected() ? 1 : 0;
        healthExamResult.locationEnabled = PermissionUtils.hasLocationPermission(context) ? 1 : 0;
        // Each sensor flag is 1 when the SensorManager reports a default sensor of the requested
        // type.
        healthExamResult.accTransducerExists = sensorMgr.getDefaultSensor(1) != null ? 1 : 0;
        healthExamResult.gyroscopeExists = sensorMgr.getDefaultSensor(4) != null ? 1 : 0;
        healthExamResult.magnetometerExists = sensorMgr.getDefaultSensor(2) != null ? 1 : 0;
        healthExamResult.freeStorage = FileUtil.getFreeStorage();

        healthExamResult.gpsEnabled = SystemSettingsHelper.isGpsOpen(context) ? 1 : 0;
        healthExamResult.lowBattery = getPowerSaveMode(context);
        healthExamResult.audioOutputVolume = CommonUtils.getAudioVolume(context.getApplicationContext());
        healthExamResult.netState = NetworkStateManager.getInstance().syncNetWorkState();
        // allowScanWifi is set to 1 on every call, so DJBusiness never maps it to null on this
        // path.
        healthExamResult.allowScanWifi = 1;

        return healthExamResult;
    }

    /**
     * A null callback returns before anything is collected. The collection runs on the shared
     * AliveHandlerThread so the caller returns at once, and the callback is then posted to the UI
     * thread.
     */
    public static void invokeExamAsync(Context context, DJCallback djCallback) {
        if (djCallback == null){
            return;
        }

        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // collectHealthExamResult runs before the try, so only failures inside
                // fillExamResult are caught.
                final HealthExamResult result = collectHealthExamResult(context);
                try {
                    fillExamResult(result);

                    PLog.debug(TAG, "asyncInvokeExam result: " + result.toString());
                    UiThreadHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            djCallback.call(result);
                        }
                    });
                } catch (Exception e) {
                    // On failure the callback still receives the result, with whatever fields were
                    // filled before the exception, so JS gets an answer for errors inside
                    // fillExamResult.
                    PLog.debug(TAG, "asyncInvokeExam error:" + e.toString());
                    UiThreadHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            djCallback.call(result);
                        }
                    });
                }
            }
        });
    }

}
