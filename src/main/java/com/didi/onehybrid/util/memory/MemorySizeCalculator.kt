/*
 * Derives a memory cache size in bytes from the device's per-app memory class. It falls back to 1
 * when Util.isMemoryLow() is true, when there is no context, or when the device is low-RAM. The
 * result is fixed at construction and logged once.
 */
package com.didi.onehybrid.util.memory

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog

/** Calculates an appropriate memory cache size.  */
class MemorySizeCalculator(private val context: Context?) {
    /**
     * The maximum size of the memory cache, computed once on construction.
     */
    val memoryCacheSize: Int = if (Util.isMemoryLow()) {
        1
    } else {
        // 内存缓存大小为内存类的10%
        calculateMemoryCacheSize(context, 0.1f, 0.0f)
    }
    private val tag: String = "MemorySizeCalculator"

    private fun calculateMemoryCacheSize(
        context: Context?,
        maxSizeMultiplier: Float,
        lowMemoryMaxSizeMultiplier: Float,
    ): Int {
        if (context == null) {
            return 1
        } else {
            var size: Int
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // memoryClass is in megabytes, so 256 becomes 268435456 bytes, and the 0.1 multiplier
            // rounds that to 26843546.
            val memoryClassBytes = manager.memoryClass * (1024 * 1024)
            size = if (isLowRamDevice(manager)) {
                1
            } else {
                Math.round(memoryClassBytes * maxSizeMultiplier)
            }
            return size
        }
    }

    /**
     * Runs after memoryCacheSize and tag are initialized, because initializers execute in
     * declaration order.
     */
    init {
        FusionLog.logWithTag(tag, "memoryCacheSize ： $memoryCacheSize")
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun isLowRamDevice(activityManager: ActivityManager): Boolean {
        return activityManager.isLowRamDevice
    }
}
