/*
 * Checks whether the device's system memory and this process's memory meet thresholds taken from
 * an 11-number config. checkMemoryConfig copies the config into public static fields and then
 * calls systemMemoryIsEnough and appMemoryIsEnough. systemMemoryIsEnough parses the first lines of
 * /proc/meminfo, which it gets through readProcMemInfo. appMemoryIsEnough reads Java heap figures
 * from Runtime and native heap figures from Debug, plus a VmSize value that getVmSize gets from
 * /proc/<pid>/status via getStringFromFile and streamToString. The thresholds are shared static
 * state, so both checks return true while their use flags keep the initial -1, and they log
 * through LogHelper and return true when a Throwable is caught.
 */
package com.didi.vdr.memoryutils;

import android.os.Debug;
import android.text.TextUtils;

import com.didichuxing.coordinate.transformation.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so the config fields below are process-wide and are shared by every
 * caller.
 */
public class MemoryInfoUtils {

    /**
     * Private keys and descriptions that the threshold checks put into their per-check maps
     * whenever a figure is at or below its threshold.
     */
    private static final String KEY_MEM_AVAILABLE_NOT_ENOUGH = "ad_sye_mem_avai_not_enough";
    private static final String KEY_MEM_TOTAL_NOT_ENOUGH = "ad_sys_mem_total_not_enough";
    private static final String KEY_MEM_FREE_NOT_ENOUGH = "ad_sys_mem_free_not_enough";
    private static final String KEY_MEM_AVAILABLE_STATUS = "ad_sys_mem_avai_status";
    private static final String KEY_MEM_TOTAL_STATUS = "ad_sys_mem_total_status";
    private static final String KEY_MEM_FREE_STATUS = "ad_sys_mem_free_status";
    private static final String KEY_VM_HEAP_LIMIT_STATUS = "ad_vm_heap_limit_status";
    private static final String KEY_VM_HEAP_LIMIT_NOT_ENOUGH = "ad_vm_heap_limit_not_enough";
    private static final String KEY_VM_HEAP_LIMIT_NOT_ENOUGH_DESCRIPTION =
            "vm_heap_size_limit_not_enough";
    private static final String KEY_TOTAL_VM_HEAP_STATUS = "ad_total_vm_heap_status";
    private static final String KEY_TOTAL_VM_HEAP_NOT_ENOUGH = "ad_total_vm_heap_not_enough";
    private static final String KEY_TOTAL_VM_HEAP_NOT_ENOUGH_DESCRIPTION =
            "total_vm_heap_size_not_enough";
    private static final String KEY_VM_FREE_MEM_STATUS = "ad_vm_free_mem_status";
    private static final String KEY_VM_FREE_MEM_NOT_ENOUGH = "ad_vm_free_mem_not_enough";
    private static final String KEY_VM_FREE_MEM_NOT_ENOUGH_DESCRIPTION =
            "free_memory_size_not_enough";
    private static final String KEY_NATI_HEAP_ALLOC_STATUS = "ad_nati_heap_alloc_status";
    private static final String KEY_NATI_HEAP_ALLOC_NOT_ENOUGH = "ad_nati_heap_alloc_not_enough";
    private static final String KEY_NATI_HEAP_ALLOC_NOT_ENOUGH_DESCRIPTION =
            "android_native_heap_allocated_size_not_enough";
    private static final String KEY_NATI_HEAP_STATUS = "ad_nati_heap_status";
    private static final String KEY_NATI_HEAP_NOT_ENOUGH = "ad_nati_heap_not_enough";
    private static final String KEY_NATI_HEAP_NOT_ENOUGH_DESCRIPTION =
            "native_heap_size_not_enough";
    private static final String KEY_NATI_HEAP_FREE_STATUS = "ad_nati_heap_free_status";
    private static final String KEY_NATI_HEAP_FREE_NOT_ENOUGH = "ad_nati_heap_free_not_enough";
    private static final String KEY_NATI_HEAP_FREE_NOT_ENOUGH_DESCRIPTION =
            "native_heap_free_size_not_enough";

    /**
     * Prefix added to most log messages from this class.
     */
    private static final String KEY_MEMORY_INFO_LOG_TAG = "MemoryInfoUtils::";
    public static String cachedText = "";
    public static String cachedLabel = "";

    /**
     * Every config field starts at -1. As a use flag this differs from ENABLED_VALUE, so that
     * check is skipped. As a threshold no size of at least 0 can be <= -1, so that comparison
     * never marks a shortfall.
     */
    public static final double NOT_SET_VALUE = -1.0;
    public static final double ENABLED_VALUE = 1.0;
    public static final double DEFAULT_ENABLED_VALUE = 1.0;

    public static final String KEY_VIRTUAL_GYROSCOPE_CONTROL = "eskf_virtual_gyroscope_control";
    public static final String KEY_PHONE_TYPE = "phone_type";
    public static final String KEY_MEMORY_INFO_CONTROL = "eskf_memory_info_control";
    public static final String KEY_USE_SYSTEM_MEMORY_INFO = "use_system_memory_info";
    public static final String KEY_SYSTEM_TOTAL_MEM_THRESHOLD = "system_total_mem_enough_threshold";
    public static final String KEY_SYSTEM_AVAIL_MEM_THRESHOLD = "system_avail_mem_enough_threshold";
    public static final String KEY_USE_APP_MEMORY_INFO = "use_app_memory_info";
    public static final String KEY_FREE_SYSTEM_MEMORY = "free_system_memory";
    public static final String KEY_VM_HEAP_SIZE_LIMIT = "vm_heap_size_limit";
    public static final String KEY_TOTAL_VM_HEAP_SIZE = "total_vm_heap_size";
    public static final String KEY_FREE_VM_HEAP_SIZE = "free_vm_heap_size";
    public static final String KEY_NATIVE_HEAP_ALLOCATED_SIZE = "native_heap_allocated_size";
    public static final String KEY_NATIVE_HEAP_SIZE = "native_heap_size";
    public static final String KEY_NATIVE_HEAP_FREE_SIZE = "native_heap_free_size";
    /**
     * 不检测系统内存的终端类型
     */
    public static final String KEY_PHONE_TYPE_NO_USE_SYS_MEM = "phone_type_no_use_sys_mem";
    /**
     * 不检测应用内存的终端类型
     */
    public static final String KEY_PHONE_TYPE_NO_USE_APP_MEM = "phone_type_no_use_app_mem";

    /**
     * Written only by checkMemoryConfig, from config indexes 0 through 10 in declaration order,
     * and read by the two check methods.
     */
    public static double useSysMemoryInfo = NOT_SET_VALUE;
    public static double sysMemTotalThreshold = NOT_SET_VALUE;
    public static double sysMemAvailThreshold = NOT_SET_VALUE;
    public static double useAppMemoryInfo = NOT_SET_VALUE;
    public static double sysMemFreeThreshold = NOT_SET_VALUE;
    public static double vmHeapSizeLimitThreshold = NOT_SET_VALUE;
    public static double totalVmHeapThreshold = NOT_SET_VALUE;
    public static double freeVmHeapThreshold = NOT_SET_VALUE;
    public static double nativeHeapAllocThreshold = NOT_SET_VALUE;
    public static double nativeHeapThreshold = NOT_SET_VALUE;
    public static double nativeHeapFreeThreshold = NOT_SET_VALUE;

    /**
     * Lower bound in every threshold test: only figures of 0 MB or more are compared with their
     * thresholds.
     */
    public static final double ZERO_LIMIT = 0d;
    public static final double UNSET_LIMIT_R = -1d;
    public static final double UNSET_LIMIT_S = -1d;
    public static final double ZERO_LIMIT_T = 0d;
    public static final double UNSET_LIMIT_U = -1d;
    public static final double UNSET_LIMIT_V = -1d;
    public static final double UNSET_LIMIT_W = -1d;
    public static final double UNSET_LIMIT_X = -1d;
    public static final double UNSET_LIMIT_Y = -1d;
    public static final double UNSET_LIMIT_Z = -1d;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;

    /**
     * Applies the 11-value memory config and checks system and app memory.
     * Returns true when the config is invalid.
     */
    public static boolean checkMemoryConfig(double[] memoryInfoConfig) {
        // A null or short array returns true before any field is assigned, so thresholds from an
        // earlier valid call stay in effect. Entries past index 10 are ignored.
        if (memoryInfoConfig == null || memoryInfoConfig.length < 11) {
            LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "memoryInfoConfig is error");
            return true;
        }
        // Indexes 0 and 3 are on/off flags compared with 1.0. The other nine are MB thresholds: 1,
        // 2 and 4 are for system memory, and 5 to 10 are for app memory.
        useSysMemoryInfo = memoryInfoConfig[0];
        sysMemTotalThreshold = memoryInfoConfig[1];
        sysMemAvailThreshold = memoryInfoConfig[2];
        useAppMemoryInfo = memoryInfoConfig[3];
        sysMemFreeThreshold = memoryInfoConfig[4];
        vmHeapSizeLimitThreshold = memoryInfoConfig[5];
        totalVmHeapThreshold = memoryInfoConfig[6];
        freeVmHeapThreshold = memoryInfoConfig[7];
        nativeHeapAllocThreshold = memoryInfoConfig[8];
        nativeHeapThreshold = memoryInfoConfig[9];
        nativeHeapFreeThreshold = memoryInfoConfig[10];

        // The two checks run as separate statements, so both always run and log, even when the
        // first one fails.
        boolean sysMemIsEnough = systemMemoryIsEnough();
        boolean appMemIsEnough = appMemoryIsEnough();
        LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "sysMemIsEnough:" + sysMemIsEnough
                + ",appMemIsEnough:" + appMemIsEnough);
        // True therefore covers both an invalid config and a pass on both checks. False is
        // returned only when a valid config found a shortfall.
        return sysMemIsEnough && appMemIsEnough;
    }

    public static boolean systemMemoryIsEnough() {
        try {
            // Exact double equality is used: only exactly 1.0 enables the check, and the unset -1
            // or any other value skips to the final return true.
            if (useSysMemoryInfo == ENABLED_VALUE) {
                String procMemInfo = readProcMemInfo();
                // readProcMemInfo returns an empty string when reading fails, so an unreadable
                // /proc/meminfo counts as enough memory.
                if (procMemInfo == null || procMemInfo.isEmpty()) {
                    LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "procMemInfo is null or empty");
                    return true;
                }

                // Each find() matches one alternative, so exactly one group is non-null per match.
                // A field must be followed by whitespace, digits and " kB". Only the at most five
                // lines that readProcMemInfo returns are searched.
                String regex = "MemTotal:\\s+(\\d+) kB|MemFree:\\s+(\\d+) kB"
                        + "|MemAvailable:\\s+(\\d+) kB|Buffers:\\s+(\\d+) kB|Cached:\\s+(\\d+) kB";
                Pattern pattern = Pattern.compile(regex);
                if (pattern == null) {
                    LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "pattern is null");
                    return true;
                }
                Matcher matcher = pattern.matcher(procMemInfo);
                if (matcher == null) {
                    LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "matcher is null");
                    return true;
                }
                // -1 marks a field that no match has filled. A later match of the same field
                // overwrites an earlier one.
                double memTotal = -1, memFree = -1, memAvailable = -1, buffer = -1, cache = -1;
                while (matcher.find()) {
                    if (matcher.group(1) != null) {
                        // A number too large for a long throws NumberFormatException, which the
                        // Throwable catch turns into a true result.
                        memTotal = Long.parseLong(matcher.group(1));
                    }
                    if (matcher.group(2) != null) {
                        memFree = Long.parseLong(matcher.group(2));
                    }
                    if (matcher.group(3) != null) {
                        memAvailable = Long.parseLong(matcher.group(3));
                    }
                    if (matcher.group(4) != null) {
                        buffer = Long.parseLong(matcher.group(4));
                    }
                    if (matcher.group(5) != null) {
                        cache = Long.parseLong(matcher.group(5));
                    }
                }
                // 将所有变量统一转为MB
                double memTotalMb = Math.round(memTotal / 1024 * 100) / 100.0;
                // Each conversion divides kB by 1024 and rounds to two decimals. For example,
                // MemTotal 3906252 kB gives 3814.6992…, times 100 is 381469.92, which rounds to
                // 381470, giving 3814.70 MB. memFreeMb holds MemAvailable, and sysMemFree holds
                // MemFree.
                double memFreeMb = Math.round(memAvailable / 1024 * 100) / 100.0;
                double sysMemFree = Math.round(memFree / 1024 * 100) / 100.0;
                // Buffers and Cached are converted only for the log line. No threshold applies to
                // them.
                double sysMemBuffer = Math.round(buffer / 1024 * 100) / 100.0;
                double sysMemCache = Math.round(cache / 1024 * 100) / 100.0;

                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "sysMemoryInfo:" + memTotalMb + ","
                        + memFreeMb + "," + sysMemFree+ "," + sysMemBuffer + "," + sysMemCache);
                HashMap<String, Object> memoryOpenTestMap = new HashMap<>();
                boolean totalMemEnough = true;
                // The comparison is inclusive. With a threshold of 2048, a total of 2048.0 MB
                // fails and 2048.01 MB passes. The map entries record which figure failed.
                if (memTotalMb >= ZERO_LIMIT && memTotalMb <= sysMemTotalThreshold) {
                    totalMemEnough = false;
                    memoryOpenTestMap.put(KEY_MEM_TOTAL_STATUS, "system_memory_total_not_enough");
                    memoryOpenTestMap.put(KEY_MEM_TOTAL_NOT_ENOUGH, memTotalMb);
                }
                boolean memAvailable1Enough = true;
                // MemAvailable is compared with the config index 2 threshold.
                if (memFreeMb >= ZERO_LIMIT && memFreeMb <= sysMemAvailThreshold) {
                    memAvailable1Enough = false;
                    memoryOpenTestMap.put(KEY_MEM_AVAILABLE_STATUS, "system_memory_available_not_enough");
                    memoryOpenTestMap.put(KEY_MEM_AVAILABLE_NOT_ENOUGH, memFreeMb);
                }
                boolean memFreeEnough = true;
                // MemFree is compared with the config index 4 threshold.
                if (sysMemFree >= ZERO_LIMIT && sysMemFree <= sysMemFreeThreshold) {
                    memFreeEnough = false;
                    memoryOpenTestMap.put(KEY_MEM_FREE_STATUS, "system_memory_free_not_enough");
                    memoryOpenTestMap.put(KEY_MEM_FREE_NOT_ENOUGH, sysMemFree);
                }
                // All three system figures must pass. A single failure leads to the log line and
                // false.
                if (memFreeEnough && memAvailable1Enough && totalMemEnough) {
                    return true;
                }
                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "sysMemory is not enough:" + memTotalMb + ","
                        + memFreeMb + "," + sysMemFree);

                return false;
            } else {
                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "not use system memory info");
            }
        } catch (Throwable e) {
            // Any Throwable, including parse errors, is logged and falls through to return true.
            LogHelper.getInstance().logInfo("systemMemoryIsEnough throwable e:" + e.toString());
        }
        return true;
    }

    public static boolean appMemoryIsEnough() {
        try {
            if (useAppMemoryInfo == ENABLED_VALUE) {
                // Bytes become MB with two decimals by dividing by 1048576. For example, a
                // maxMemory of 268435456 bytes gives 256.0, and 201326592 gives 192.0.
                double vmHeapSizeLimit = Math.round((double) getMaxHeapMemory() / (1024 * 1024) * 100) / 100.0;
                double totalVmHeapSize = Math.round((double) getTotalHeapMemory() / (1024 * 1024) * 100) / 100.0;
                double freeVmHeapSize = Math.round((double) getFreeHeapMemory() / (1024 * 1024) * 100) / 100.0;
                // The used heap and vmSize are computed only for logging. No threshold is compared
                // with them.
                double usedVmHeapSize = Math.round((double) getUsedHeapMemory() / (1024 * 1024) * 100) / 100.0;
                double nativeHeapAllocSize = Math.round((double) getNativeHeapAllocated() / (1024 * 1024) * 100) / 100.0;
                double nativeHeapSize = Math.round((double) getNativeHeapSize() / (1024 * 1024) * 100) / 100.0;
                double nativeHeapFreeSize = Math.round((double) getNativeHeapFree() / (1024 * 1024) * 100) / 100.0;
                // getVmSize already returns a whole number of kB, or -1, so this rounding leaves
                // it unchanged. For example, 1234567 logs as 1234567.0 and -1 logs as -1.0.
                double vmSize = Math.round((double) getVmSize() * 100) / 100.0;
                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "appMemoryInfo:" + vmHeapSizeLimit
                        + "," + totalVmHeapSize + "," + freeVmHeapSize + "," + usedVmHeapSize
                        + "," + nativeHeapAllocSize + "," + nativeHeapSize + "," + nativeHeapFreeSize
                        + "," + vmSize);

                HashMap<String, Object> memoryOpenTestMap = new HashMap<>();
                boolean vmHeapSizeLimitEnough = true;
                // The six app tests use config indexes 5 to 10 in this order: heap limit, total
                // heap, free heap, native allocated, native heap size and native free. Each test
                // is inclusive like the system tests.
                if (vmHeapSizeLimit >= ZERO_LIMIT && vmHeapSizeLimit <= vmHeapSizeLimitThreshold) {
                    vmHeapSizeLimitEnough = false;
                    memoryOpenTestMap.put(KEY_VM_HEAP_LIMIT_STATUS, KEY_VM_HEAP_LIMIT_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_VM_HEAP_LIMIT_NOT_ENOUGH, vmHeapSizeLimit);
                }

                boolean totalVmHeapSizeEnough = true;
                if (totalVmHeapSize >= ZERO_LIMIT && totalVmHeapSize <= totalVmHeapThreshold) {
                    totalVmHeapSizeEnough = false;
                    memoryOpenTestMap.put(KEY_TOTAL_VM_HEAP_STATUS, KEY_TOTAL_VM_HEAP_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_TOTAL_VM_HEAP_NOT_ENOUGH, totalVmHeapSize);
                }

                boolean freeVmSizeEnough = true;
                if (freeVmHeapSize >= ZERO_LIMIT && freeVmHeapSize <= freeVmHeapThreshold) {
                    freeVmSizeEnough = false;
                    memoryOpenTestMap.put(KEY_VM_FREE_MEM_STATUS, KEY_VM_FREE_MEM_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_VM_FREE_MEM_NOT_ENOUGH, freeVmHeapSize);
                }

                boolean nativeHeapAllocEnough = true;
                if (nativeHeapAllocSize >= ZERO_LIMIT && nativeHeapAllocSize <= nativeHeapAllocThreshold) {
                    nativeHeapAllocEnough = false;
                    memoryOpenTestMap.put(KEY_NATI_HEAP_ALLOC_STATUS, KEY_NATI_HEAP_ALLOC_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_NATI_HEAP_ALLOC_NOT_ENOUGH, nativeHeapAllocSize);
                }

                boolean nativeHeapSizeEnough = true;
                if (nativeHeapSize >= ZERO_LIMIT && nativeHeapSize <= nativeHeapThreshold) {
                    nativeHeapSizeEnough = false;
                    memoryOpenTestMap.put(KEY_NATI_HEAP_STATUS, KEY_NATI_HEAP_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_NATI_HEAP_NOT_ENOUGH, nativeHeapSize);
                }

                boolean nativeHeapFreeEnough = true;
                if (nativeHeapFreeSize >= ZERO_LIMIT && nativeHeapFreeSize <= nativeHeapFreeThreshold) {
                    nativeHeapFreeEnough = false;
                    memoryOpenTestMap.put(KEY_NATI_HEAP_FREE_STATUS, KEY_NATI_HEAP_FREE_NOT_ENOUGH_DESCRIPTION);
                    memoryOpenTestMap.put(KEY_NATI_HEAP_FREE_NOT_ENOUGH, nativeHeapFreeSize);
                }
                // The app check fails if any one of the six figures is at or below its threshold.
                if (!vmHeapSizeLimitEnough || !totalVmHeapSizeEnough || !freeVmSizeEnough
                        || !nativeHeapAllocEnough || !nativeHeapSizeEnough || !nativeHeapFreeEnough) {
                    LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "app memory not enough:" + vmHeapSizeLimit + "," + totalVmHeapSize + ","
                            + freeVmHeapSize + "," + usedVmHeapSize + "," + nativeHeapAllocSize + ","
                            + nativeHeapSize + "," + nativeHeapFreeSize + "," + vmSize);
                    return false;
                }
            } else {
                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "not use app memory");
            }
        } catch (Throwable e) {
            // Reading failures, such as from Debug or Runtime, are logged here, and the method
            // then reports enough memory.
            LogHelper.getInstance().logInfo("appMemoryIsEnough throwable e:" + e.toString());
        }
        return true;
    }

    /**
     * 读取Proc下内存信息
     */
    public static String readProcMemInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;
        FileReader fr = null;
        try {
            // The file is read fresh on each call, so the figures reflect the moment of the check.
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8 * 1024);
            String line;
            int line_count = 0;
            // readLine runs before the counter test, so a sixth line is read and discarded. At
            // most five lines are appended, each followed by a comma, for example "MemTotal: …
            // kB,MemFree: … kB,".
            while ((line = br.readLine()) != null && line_count++ < 5) {
                stringBuilder.append(line).append(",");
            }
        } catch (Exception e) {
            // On failure the method returns whatever was appended before the exception, which may
            // be empty.
            LogHelper.getInstance().logInfo("getSysProcMemInfo exception:" + e.toString());
        } finally {
            try {
                // Both readers are closed in finally so the file handle is released on both the
                // normal path and the exception path.
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logInfo("fr or br close exception:" + e.toString());
            }
        }
        return stringBuilder.toString();
    }

    public static long getFreeHeapMemory() {
        // Bytes not yet used within the heap the runtime currently holds.
        return Runtime.getRuntime().freeMemory();
    }

    public static long getTotalHeapMemory() {
        // Bytes the runtime currently holds for the Java heap. This can grow up to maxMemory.
        return Runtime.getRuntime().totalMemory();
    }

    public static long getUsedHeapMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // totalMemory and freeMemory are read in two separate calls, so the difference is a
        // snapshot that may shift between them.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getMaxHeapMemory() {
        // The ceiling in bytes that the Java heap may grow to.
        return Runtime.getRuntime().maxMemory();
    }

    public static long getNativeHeapSize() {
        // The three native heap figures come from android.os.Debug in bytes and are converted to
        // MB by appMemoryIsEnough.
        return Debug.getNativeHeapSize();
    }

    public static long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    public static long getVmSize() {
        try {
            int pid = getMyPid();
            // The path is built with the pid of this process, for example "/proc/1234/status".
            String path = String.format("/proc/%s/status", pid);
            if (TextUtils.isEmpty(path)) {
                LogHelper.getInstance().logInfo(KEY_MEMORY_INFO_LOG_TAG + "status is null or empty");
                return -1L;
            }
            // getStringFromFile returns an empty string rather than null on failure, so the trim
            // is reached with a non-null string, and the empty check below then yields -1.
            String traceStatus = getStringFromFile(path);
            traceStatus = traceStatus.trim();
            if (traceStatus == null || traceStatus.isEmpty()) {
                return -1L;
            }
            // streamToString ended every line with '\n', so splitting on it restores the original
            // lines.
            String[] vmSize = traceStatus.split("\n");
            if (vmSize != null && vmSize.length > 0) {
                for (String line : vmSize) {
                    if (line == null || line.isEmpty()) {
                        continue;
                    }
                    String regex = "VmSize";
                    // Only the first line starting with "VmSize" is used. For "VmSize:   1234567
                    // kB" the first digit run, 1234567, is returned.
                    if (line.startsWith(regex)) {
                        Pattern pattern1 = Pattern.compile("\\d+");
                        if (pattern1 != null) {
                            Matcher matcher1 = pattern1.matcher(line);
                            if (matcher1 != null) {
                                while (matcher1.find()) {
                                    // The loop returns on its first match, so only the first
                                    // number in the line counts. A VmSize line without digits
                                    // falls through to the next line.
                                    return Long.parseLong(matcher1.group());
                                }
                            }
                        }
                    }
                }
            }
            if (vmSize != null) {
                // If no VmSize line yielded a number and there are at least 13 lines, the first
                // digit run of the line at index 12 is returned instead.
                if (vmSize.length >= 13) {
                    String traceStr = vmSize[12];
                    Pattern pattern1 = Pattern.compile("\\d+");
                    if (pattern1 == null) {
                        return -1L;
                    }
                    Matcher matcher1 = pattern1.matcher(traceStr);
                    if (matcher1 != null) {
                        while (matcher1.find()) {
                            return Long.parseLong(matcher1.group());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a failed parse are logged and give -1.
            LogHelper.getInstance().logInfo("getVmSize exception:" + e.toString());
        }
        return -1L;
    }

    /**
     * @return pid of this application
     */
    public static int getMyPid() {
        // The pid of the calling process, used by getVmSize to build its path.
        return android.os.Process.myPid();
    }

    /**
     * Open a file and return it as a string.
     */
    public static String getStringFromFile(String filePath) {
        File fl = new File(filePath);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);
            // The finally block still closes the stream after streamToString returns and before
            // the result reaches the caller.
            return streamToString(fin);
        } catch (Exception e) {
            LogHelper.getInstance().logInfo("getStringFromFile exception:" + e.toString());
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logInfo("getStringFromFile IOException:" + e.toString());
            }
        }
        // Reached only when an exception was caught, for example a missing file, so callers get an
        // empty string, never null.
        return "";
    }

    /**
     * Reads a stream as UTF-8 into a string, ending each line with '\n'.
     */
    public static String streamToString(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            // The stream is decoded as UTF-8. Closing this reader in finally also closes the
            // stream that was passed in.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // A failure part way through returns the lines read so far.
            LogHelper.getInstance().logInfo("convertStreamToString exception:" + e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logInfo("convertStreamToString IOException:" + e.toString());
            }
        }
        return sb.toString();
    }
}
