package com.didichuxing.afanty.common.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

/** The memory of this process and of the device when a record is made, in bytes. */
public class MemoryCollector {

    /** This process: the VM heap's limit, size and free part, and the native heap's size and use. */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        return "vmMax=" + runtime.maxMemory() + ",vmTotal=" + runtime.totalMemory()
                + ",vmFree=" + runtime.freeMemory() + ",nativeSize=" + Debug.getNativeHeapSize()
                + ",nativeAllocated=" + Debug.getNativeHeapAllocatedSize();
    }

    /** The device: total and available memory, the low-memory threshold and whether it is low; "" without the app. */
    public static String getSystemMemoryInfo() {
        Context context = SwarmUtil.getApplication();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return "total=" + info.totalMem + ",avail=" + info.availMem + ",threshold=" + info.threshold
                + ",low=" + info.lowMemory;
    }
}
