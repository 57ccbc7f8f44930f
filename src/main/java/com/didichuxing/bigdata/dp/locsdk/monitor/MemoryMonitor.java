/*
 * Samples the process's memory from Runtime, Debug and ActivityManager, packs it into a MemoryInfo
 * snapshot in whole megabytes, and turns that snapshot into warning strings, an alert level or a
 * readable summary. init() must run before collectMemoryInfo and before every method built on it
 * (collectWarnings, getAlertLevel, gcAndCollectMemoryInfo, describeMemory), because init() assigns
 * the activityManager field that collectMemoryInfo reads. init() and getMaxHeapSize both take
 * their context from PerformanceApp, so PerformanceApp.initialize has to run before either of
 * them. getMemoryStats, getNativeHeapStats and getStorageInfo read their sources directly and
 * return raw maps or arrays instead of a snapshot. When an optional detail read fails, the failure
 * is logged through PerformanceLogger and the partial result is still returned.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内存监控器组件
 * 负责监控内存使用情况，提供多层次的警告系统
 * 支持Java堆、Native堆和总内存的监控
 */
public class MemoryMonitor {
    
    /**
     * 内存信息数据类
     */
    public static class MemoryInfo {
        /**
         * Creation time in epoch milliseconds, set by the constructor. The MB fields below are
         * whole megabytes truncated by toMb, so anything under 1 MB reads as 0.
         */
        public long timestamp;
        public long javaUsedMB;        // Java堆已使用内存 
        public long javaMaxMB;         // Java堆最大内存
        public long javaCommittedMB;   // Java堆已提交内存
        public long nativeUsedMB;      // Native堆已使用内存
        public long nativeHeapSizeMB;  // Native堆总大小
        public long nativeHeapFreeMB;  // Native堆空闲大小
        /**
         * Java used plus native allocated, summed in bytes before converting. For example, 1.5 MB
         * plus 1.5 MB gives 3 here, rather than 1 + 1.
         */
        public long totalUsedMB;       // 总已使用内存
        /**
         * Java heap limit plus the current native heap size. getMemoryUsage divides by this value.
         */
        public long totalMaxMB;        // 总最大内存
        public long usedMB;            // 兼容字段：总已使用内存（等同于totalUsedMB）
        public long totalMB;           // 兼容字段：总最大内存（等同于totalMaxMB）
        public long freeMB;            // 系统可用内存（来自ActivityManager.MemoryInfo）
        public long thresholdMB;       // 低内存阈值（来自ActivityManager.MemoryInfo）
        public boolean lowMemory;      // 是否处于低内存状态（来自ActivityManager.MemoryInfo）
        /**
         * Stays 0 when getProcessMemoryInfo returns an empty array. This field and the two below
         * are in kilobytes, not megabytes.
         */
        public long pssKB;             // 进程PSS（可选）
        public long privateDirtyKB;    // 进程Private Dirty（可选）
        public long sharedDirtyKB;     // 进程Shared Dirty（可选）
        
        /**
         * Only stamps the time; collectMemoryInfo fills every other field afterwards through the
         * setters.
         */
        public MemoryInfo() {
            this.timestamp = System.currentTimeMillis();
        }
        
        // Getters and Setters
        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
        
        public long getJavaUsedMB() { return javaUsedMB; }
        public void setJavaUsedMB(long javaUsedMB) { this.javaUsedMB = javaUsedMB; }
        
        public long getJavaMaxMB() { return javaMaxMB; }
        public void setJavaMaxMB(long javaMaxMB) { this.javaMaxMB = javaMaxMB; }
        
        public long getJavaCommittedMB() { return javaCommittedMB; }
        public void setJavaCommittedMB(long javaCommittedMB) { this.javaCommittedMB = javaCommittedMB; }
        
        public long getNativeUsedMB() { return nativeUsedMB; }
        public void setNativeUsedMB(long nativeUsedMB) { this.nativeUsedMB = nativeUsedMB; }
        
        public long getNativeHeapSizeMB() { return nativeHeapSizeMB; }
        public void setNativeHeapSizeMB(long nativeHeapSizeMB) { this.nativeHeapSizeMB = nativeHeapSizeMB; }
        
        public long getNativeHeapFreeMB() { return nativeHeapFreeMB; }
        public void setNativeHeapFreeMB(long nativeHeapFreeMB) { this.nativeHeapFreeMB = nativeHeapFreeMB; }
        
        public long getTotalUsedMB() { return totalUsedMB; }
        public void setTotalUsedMB(long totalUsedMB) { this.totalUsedMB = totalUsedMB; }
        
        public long getTotalMaxMB() { return totalMaxMB; }
        public void setTotalMaxMB(long totalMaxMB) { this.totalMaxMB = totalMaxMB; }
        
        public long getUsedMB() { return usedMB; }
        public void setUsedMB(long usedMB) { this.usedMB = usedMB; }
        
        /** Share of the total maximum in use, in percent; 0 while the maximum is unknown. */
        public float getMemoryUsage() { return totalMaxMB > 0 ? totalUsedMB * 100f / totalMaxMB : 0f; }

        public long getTotalMB() { return totalMB; }
        public void setTotalMB(long totalMB) { this.totalMB = totalMB; }
        
        public long getFreeMB() { return freeMB; }
        public void setFreeMB(long freeMB) { this.freeMB = freeMB; }
        
        public long getThresholdMB() { return thresholdMB; }
        public void setThresholdMB(long thresholdMB) { this.thresholdMB = thresholdMB; }
        
        public boolean isLowMemory() { return lowMemory; }
        public void setLowMemory(boolean lowMemory) { this.lowMemory = lowMemory; }

        public long getPssKB() { return pssKB; }
        public void setPssKB(long pssKB) { this.pssKB = pssKB; }

        public long getPrivateDirtyKB() { return privateDirtyKB; }
        public void setPrivateDirtyKB(long privateDirtyKB) { this.privateDirtyKB = privateDirtyKB; }

        public long getSharedDirtyKB() { return sharedDirtyKB; }
        public void setSharedDirtyKB(long sharedDirtyKB) { this.sharedDirtyKB = sharedDirtyKB; }
        
        @Override
        public String toString() {
            return "MemoryInfo{" +
                    "timestamp=" + timestamp +
                    ", javaUsedMB=" + javaUsedMB +
                    ", javaMaxMB=" + javaMaxMB +
                    ", javaCommittedMB=" + javaCommittedMB +
                    ", nativeUsedMB=" + nativeUsedMB +
                    ", nativeHeapSizeMB=" + nativeHeapSizeMB +
                    ", nativeHeapFreeMB=" + nativeHeapFreeMB +
                    ", totalUsedMB=" + totalUsedMB +
                    ", totalMaxMB=" + totalMaxMB +
                    ", usedMB=" + usedMB +
                    ", totalMB=" + totalMB +
                    ", freeMB=" + freeMB +
                    ", thresholdMB=" + thresholdMB +
                    ", lowMemory=" + lowMemory +
                    ", pssKB=" + pssKB +
                    ", privateDirtyKB=" + privateDirtyKB +
                    ", sharedDirtyKB=" + sharedDirtyKB +
                    '}';
        }
    }
    
    /**
     * 内存警告级别
     */
    public enum MemoryAlertLevel {
        NORMAL,     // 正常
        WARNING,    // 警告
        CRITICAL,   // 严重
        /**
         * getAlertLevel returns this only when collecting or judging the snapshot throws.
         */
        UNKNOWN
    }
    
    /**
     * Assigned by init(). It is null until init() has run, and collectMemoryInfo depends on it.
     */
    public ActivityManager activityManager;
    
    // Runtime实例
    public Runtime runtime = Runtime.getRuntime();
    
    /**
     * 收集警告信息
     */
    public List<String> collectWarnings() {
        // Builds at most four messages from one fresh snapshot. An empty list means no check
        // fired.
        List<String> warnings = new ArrayList<>();
        
        MemoryInfo memInfo = collectMemoryInfo();
        
        // Java堆内存警告
        if (memInfo.getJavaMaxMB() > 0) {
            // The guard above prevents division by zero. The ratio uses truncated MB values: for
            // example, 410 of 512 MB gives 0.8008, which passes the 0.8 test and prints 80%
            // because the int cast drops the fraction.
            float javaUsageRatio = (float) memInfo.getJavaUsedMB() / memInfo.getJavaMaxMB();
            if (javaUsageRatio > 0.8f) {
                warnings.add("Java堆使用率过高: " + (int)(javaUsageRatio * 100) + "%");
            }
        }
        
        // Native内存警告
        if (memInfo.getNativeUsedMB() > 100) {
            // Fires only when allocated native heap is strictly above 100 MB, so exactly 100 MB
            // does not warn.
            warnings.add("Native内存使用较高: " + memInfo.getNativeUsedMB() + "MB");
        }
        
        // 低内存警告
        if (memInfo.isLowMemory()) {
            // Reports system-wide available memory, not this process's usage.
            warnings.add("系统内存不足，可用内存: " + memInfo.getFreeMB() + "MB");
        }
        
        // 内存抖动检测
        if (isMemoryJittering()) {
            warnings.add("检测到内存抖动，可能频繁创建临时对象");
        }
        
        return warnings;
    }
    
    /**
     * 检测内存抖动（简单实现）
     */
    public final boolean isMemoryJittering() {
        // 这里可以实现更复杂的内存抖动检测逻辑
        // 比如分析内存分配频率、GC频率等
        return false;
    }

    /**
     * Caps Runtime.maxMemory according to the device's RAM tier and returns bytes. For example, a
     * 3 GB device with a 768 MB limit falls in the second tier and gets min(768 MB, 512 MB) = 512
     * MB. This method looks up its own ActivityManager through PerformanceApp, so it works before
     * init() but needs PerformanceApp.initialize.
     */
    public long getMaxHeapSize() {
        ActivityManager activityManager = (ActivityManager) PerformanceApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Total physical RAM in bytes. The long suffixes on the tier bounds keep 2 GB and 4 GB
        // from overflowing int.
        long totalRam = memoryInfo.totalMem;
        long maxHeapSize;
        
        // 根据设备总内存进行更合理的堆内存限制
        if (totalRam < 2L * 1024 * 1024 * 1024) {  // 小于2GB的设备
            // A device with exactly 2 GB of RAM is not below the bound, so it falls to the 512 MB
            // tier.
            maxHeapSize = Math.min(runtime.maxMemory(), 256 * 1024 * 1024);  // 256MB
        } else if (totalRam < 4L * 1024 * 1024 * 1024) {  // 小于4GB的设备
            maxHeapSize = Math.min(runtime.maxMemory(), 512 * 1024 * 1024);  // 512MB
        } else {  // 4GB及以上的设备
            maxHeapSize = runtime.maxMemory();  // 使用系统允许的最大值
        }
        
        return maxHeapSize;
    }

    /**
     * 获取内存统计信息
     */
    public java.util.Map<String, Object> getMemoryStats() {
        // Top-level values are bytes from Runtime, while the pool entries are kilobytes from
        // Debug.MemoryInfo. The pools key is absent below API 26 or when the detail read throws.
        java.util.Map<String, Object> stats = new java.util.HashMap<>();

        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - runtime.freeMemory();
        long maxMemory = runtime.maxMemory();

        stats.put("used", usedMemory);
        stats.put("max", maxMemory);
        stats.put("committed", totalMemory);
        // Always 0; nothing here reads an initial heap size.
        stats.put("init", 0L);

        // 添加详细的内存池信息（仅API 26+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Reads this process's breakdown into Dalvik, native and other. Each pool map
                // stores private dirty as used, shared dirty as shared, and PSS as pss.
                Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);

                java.util.Map<String, java.util.Map<String, Object>> heapPools = new java.util.HashMap<>();

                java.util.Map<String, Object> javaHeap = new java.util.HashMap<>();
                javaHeap.put("used", (long)memInfo.dalvikPrivateDirty);
                javaHeap.put("shared", (long)memInfo.dalvikSharedDirty);
                javaHeap.put("pss", (long)memInfo.dalvikPss);
                heapPools.put("Dalvik Heap", javaHeap);

                java.util.Map<String, Object> nativeHeap = new java.util.HashMap<>();
                nativeHeap.put("used", (long)memInfo.nativePrivateDirty);
                nativeHeap.put("shared", (long)memInfo.nativeSharedDirty);
                nativeHeap.put("pss", (long)memInfo.nativePss);
                heapPools.put("Native Heap", nativeHeap);

                java.util.Map<String, Object> otherHeap = new java.util.HashMap<>();
                otherHeap.put("used", (long)memInfo.otherPrivateDirty);
                otherHeap.put("shared", (long)memInfo.otherSharedDirty);
                otherHeap.put("pss", (long)memInfo.otherPss);
                heapPools.put("Other", otherHeap);

                stats.put("pools", heapPools);
            } catch (Exception e) {
                PerformanceLogger.logException("获取详细堆内存信息失败", e);
            }
        }

        return stats;
    }
    
    /**
     * 获取内存告警级别
     */
    public MemoryAlertLevel getAlertLevel() {
        // Checks the critical conditions before the warning ones, so the first matching level
        // wins. For example, 400 of 512 MB Java heap (0.78) with 350 MB native gives WARNING,
        // while the same heap with 600 MB native gives CRITICAL.
        try {
            MemoryInfo memInfo = collectMemoryInfo();
            
            // 基于多个指标综合判断
            float javaUsageRatio = 0;
            // javaUsageRatio stays 0 when the maximum is unknown, so then only native use and
            // lowMemory can raise the level.
            if (memInfo.getJavaMaxMB() > 0) {
                javaUsageRatio = (float) memInfo.getJavaUsedMB() / memInfo.getJavaMaxMB();
            }
            long nativeUsedMB = memInfo.getNativeUsedMB();
            
            // 严重级别判断
            if (memInfo.isLowMemory() || 
                javaUsageRatio > 0.9f || 
                nativeUsedMB > 500) { // Native内存超过500MB
                return MemoryAlertLevel.CRITICAL;
            }
            
            // 警告级别判断
            if (javaUsageRatio > 0.7f || 
                nativeUsedMB > 300) { // Native内存超过300MB
                return MemoryAlertLevel.WARNING;
            }
            
            return MemoryAlertLevel.NORMAL;
            
        } catch (Exception e) {
            PerformanceLogger.logException("获取内存告警级别失败", e);
            // Any failure, including activityManager not yet set by init(), maps to UNKNOWN
            // instead of propagating.
            return MemoryAlertLevel.UNKNOWN;
        }
    }
    
    /**
     * 收集内存信息
     */
    public MemoryInfo collectMemoryInfo() {
        // Java堆内存信息
        long javaTotalMemory = runtime.totalMemory();
        long javaFreeMemory = runtime.freeMemory();
        long javaMaxMemory = runtime.maxMemory();
        // Used Java heap is the committed size minus its free part. maxMemory is the upper bound
        // the heap may grow to.
        long javaUsedMemory = javaTotalMemory - javaFreeMemory;
        
        // Native堆内存信息
        long nativeHeapSize = Debug.getNativeHeapSize();
        // Native figures are in bytes: the heap size, its allocated portion and its free portion.
        long nativeHeapAllocated = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFree = Debug.getNativeHeapFreeSize();
        
        // 系统内存信息
        ActivityManager.MemoryInfo systemMemInfo = new ActivityManager.MemoryInfo();
        // Requires init(). Fills in system-wide available memory, the low-memory threshold and the
        // lowMemory flag.
        activityManager.getMemoryInfo(systemMemInfo);
        
        // 进程内存信息（可选）
        Debug.MemoryInfo proc = null;
        int myPid = android.os.Process.myPid();
        // Asks only for this process. If no entry comes back, the PSS and dirty fields stay 0.
        Debug.MemoryInfo[] procs = activityManager.getProcessMemoryInfo(new int[]{myPid});
        if (procs.length > 0) {
            proc = procs[0];
        }
        
        // 构建MemoryInfo对象
        MemoryInfo memInfo = new MemoryInfo();
        memInfo.setJavaUsedMB(toMb(javaUsedMemory));
        memInfo.setJavaMaxMB(toMb(javaMaxMemory));
        memInfo.setJavaCommittedMB(toMb(javaTotalMemory));
        memInfo.setNativeUsedMB(toMb(nativeHeapAllocated));
        memInfo.setNativeHeapSizeMB(toMb(nativeHeapSize));
        memInfo.setNativeHeapFreeMB(toMb(nativeHeapFree));
        // Sums in bytes before converting, so each source's fractional megabytes are not truncated
        // separately.
        memInfo.setTotalUsedMB(toMb(javaUsedMemory + nativeHeapAllocated));
        memInfo.setTotalMaxMB(toMb(javaMaxMemory + nativeHeapSize));
        // 兼容字段填充
        memInfo.setUsedMB(toMb(javaUsedMemory + nativeHeapAllocated));
        memInfo.setTotalMB(toMb(javaMaxMemory + nativeHeapSize));
        // freeMB is system-wide available memory, unlike the process-level fields above.
        memInfo.setFreeMB(toMb(systemMemInfo.availMem));
        memInfo.setThresholdMB(toMb(systemMemInfo.threshold));
        memInfo.setLowMemory(systemMemInfo.lowMemory);
        if (proc != null) {
            memInfo.setPssKB(proc.getTotalPss());
            memInfo.setPrivateDirtyKB(proc.getTotalPrivateDirty());
            memInfo.setSharedDirtyKB(proc.getTotalSharedDirty());
        }
        
        return memInfo;
    }
    
    /**
     * 触发GC并返回内存信息
     */
    public MemoryInfo gcAndCollectMemoryInfo() {
        // Requests a collection and finalization, then waits a fixed 100 ms before sampling.
        // System.gc is only a request, so the snapshot may still include garbage.
        System.gc();
        System.runFinalization();
        
        // 等待GC完成
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and still samples, so an interrupted caller gets a
            // snapshot taken early.
            Thread.currentThread().interrupt();
        }
        
        return collectMemoryInfo();
    }
    
    /**
     * 获取内存状态描述
     */
    public String describeMemory() {
        try {
            MemoryInfo memInfo = collectMemoryInfo();
            
            // Five newline-separated lines, all built from one snapshot so the figures agree. For
            // example, a Java heap using 120 of 512 MB prints as 120MB/512MB.
            return "Java堆: " + memInfo.getJavaUsedMB() + "MB/" + memInfo.getJavaMaxMB() + "MB\n" +
                   "Native: " + memInfo.getNativeUsedMB() + "MB/" + memInfo.getNativeHeapSizeMB() + "MB\n" +
                   "总使用: " + memInfo.getTotalUsedMB() + "MB/" + memInfo.getTotalMaxMB() + "MB\n" +
                   "系统可用: " + memInfo.getFreeMB() + "MB\n" +
                   "低内存: " + (memInfo.isLowMemory() ? "是" : "否");
                   
        } catch (Exception e) {
            PerformanceLogger.logException("获取内存状态失败", e);
            // Returns a fixed failure text instead of throwing, for example when init() has not
            // run.
            return "获取内存状态失败";
        }
    }
    
    /**
     * 获取Native内存详细信息
     */
    public java.util.Map<String, Long> getNativeHeapStats() {
        // heapSize, heapAllocated and heapFree are bytes. privateDirty, sharedDirty and pss are
        // kilobytes and are present only on API 26+ when the detail read succeeds.
        java.util.Map<String, Long> stats = new java.util.HashMap<>();
        
        stats.put("heapSize", Debug.getNativeHeapSize());
        stats.put("heapAllocated", Debug.getNativeHeapAllocatedSize());
        stats.put("heapFree", Debug.getNativeHeapFreeSize());
        
        // 获取更详细的内存信息（仅API 26+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
                stats.put("privateDirty", (long)memInfo.nativePrivateDirty);
                stats.put("sharedDirty", (long)memInfo.nativeSharedDirty);
                stats.put("pss", (long)memInfo.nativePss);
            } catch (Exception e) {
                PerformanceLogger.logException("获取详细Native内存信息失败", e);
            }
        }
        
        return stats;
    }

    /**
     * 获取存储信息
     */
    public final long[] getStorageInfo() {
        // Returns {availableMB, totalMB} for the data partition, or {0, 0} when the directory is
        // missing or StatFs fails. For example, 262144 free blocks of 4096 bytes give 1073741824
        // bytes, reported as 1024.
        try {
            File storageDir = new File("/data");
            if (!storageDir.exists()) {
                // Falls back to the platform data directory when the literal path does not exist.
                storageDir = Environment.getDataDirectory();
            }
            
            if (storageDir.exists()) {
                StatFs stat = new StatFs(storageDir.getAbsolutePath());
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                long totalBlocks = stat.getBlockCountLong();
                
                // Multiplies in long, so large partitions do not overflow before the MB division.
                long availableBytes = availableBlocks * blockSize;
                long totalBytes = totalBlocks * blockSize;
                
                return new long[]{availableBytes / (1024 * 1024), totalBytes / (1024 * 1024)};
            }
        } catch (Exception e) {
            PerformanceLogger.logException("获取存储信息失败", e);
        }
        return new long[]{0, 0};
    }

    /**
     * Integer division truncates: 1536 bytes becomes 1 KB, and toMb below turns 1572864 bytes into
     * 1 MB.
     */
    public final long toKb(long bytes) { return bytes / 1024; }

    public final long toMb(long bytes) { return bytes / (1024 * 1024); }
    
    /**
     * Must run after PerformanceApp.initialize, because getContext throws IllegalStateException
     * before that. It must also run before any snapshot call.
     */
    public void init() {
        activityManager = (ActivityManager) PerformanceApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        PerformanceLogger.logDebug("内存监控器初始化完成");
    }
}
