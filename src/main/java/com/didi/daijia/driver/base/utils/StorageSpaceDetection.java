package com.didi.daijia.driver.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's memory and storage space, and reports the storage space as an Omega event:
 * at low memory (App.onLowMemory), and on entering the foreground at most once per
 * {@link #DETECT_INTERVAL_MS} (CommonBlameTracker). All sizes are strings of megabytes, so the
 * health exams can parse them and compare them with their thresholds.
 */
public class StorageSpaceDetection {

    public static final String EVENT_STORAGE_INFO = "dj_storage_space_info";
    public static final String KEY_LAST_DETECT_TIME = "STORAGE_SPACE_LAST_DETECT_TIME";
    public static final long DETECT_INTERVAL_MS = 24 * 60 * 60 * 1000L;
    private static final long MB = 1024 * 1024L;

    public static class MemoryStatus {
        public String availMem;
        public String totalMem;
        /** Memory the app process uses (its PSS). */
        public String memoryFootprint;
    }

    public static class StorageInfoStr {
        public String totalSpace;
        public String availableSpace;
    }

    public static MemoryStatus getMemoryStatus(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        MemoryStatus status = new MemoryStatus();
        status.availMem = toMb(info.availMem);
        status.totalMem = toMb(info.totalMem);
        status.memoryFootprint = toMb(Debug.getPss() * 1024L);
        return status;
    }

    /** Storage space, or null when there is no mounted external storage. */
    public static StorageInfoStr getStorageSpaceInfo() {
        if (!com.didi.alvilix.driver.base.utils.MemoryStatus.isExternalStorageMounted()) {
            return null;
        }
        StorageInfoStr info = new StorageInfoStr();
        info.totalSpace = toMb(com.didi.alvilix.driver.base.utils.MemoryStatus.getExternalTotalBytes());
        info.availableSpace = toMb(com.didi.alvilix.driver.base.utils.MemoryStatus.getExternalAvailableBytes());
        return info;
    }

    public static void reportOnLowMemory() {
        report("low_memory");
    }

    /** Reports the storage space unless it was reported less than a day ago. */
    public static void detectStorageSpaceIfDue() {
        long now = System.currentTimeMillis();
        if (now - PrefGlobal.getLong(KEY_LAST_DETECT_TIME, 0L) < DETECT_INTERVAL_MS) {
            return;
        }
        PrefGlobal.putLong(KEY_LAST_DETECT_TIME, now);
        report("foreground");
    }

    private static void report(String trigger) {
        StorageInfoStr info = getStorageSpaceInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger);
        if (info != null) {
            params.put("total_space", info.totalSpace);
            params.put("available_space", info.availableSpace);
        }
        Omega.trackEvent(EVENT_STORAGE_INFO, params);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (double) MB);
    }
}
