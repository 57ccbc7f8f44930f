/*
 * Gathers memory figures into readable text: Java heap numbers from Runtime, native heap numbers
 * from Debug, per-process totals from ActivityManager, and raw lines from /proc files. init stores
 * the Context and ActivityManager in static fields that getMemoryReport reads. formatBytes
 * shortens byte counts for the report. getVmSize gets VmSize, in kB, from /proc/<pid>/status
 * through readFileToString and readStream.
 */
package com.didi.safety.onesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCollectUtil {

    public static ActivityManager activityManager;

    public static Context appContext;

    /**
     * Steps are decimal (1000, not 1024) and truncate to one decimal place: 1,234,567,890 gives
     * 12/10f, so "1.2G"; 1,999,999 gives 19/10f, so "1.9M". Zero and negative counts fall through
     * to the plain "B" form.
     */
    public static String formatBytes(long value) {

        if ((value / 1000000000) > 0) {
            return value / 100000000 / 10f + "G";
        } else if ((value / 1000000) > 0) {
            return value / 100000 / 10f + "M";
        } else if ((value / 1000) > 0) {
            return value / 100 / 10f + "K";
        }

        return value + "B";
    }

    /**
     * Each line loses its terminator and gets '\n' back, so CRLF endings become LF and non-empty
     * output ends in a newline. Closing the BufferedReader also closes the wrapped reader and
     * stream.
     */
    public static String readStream(InputStream is) throws Exception {
        //将读到的内容转化成UTF-8的字符串
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder result = new StringBuilder();
        try {
            //一行一行的进行读取
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line).append('\n');
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }

        return result.toString();
    }

    public static String getProcessStatus() {
        StringBuilder result = new StringBuilder();
        try {
            // On any failure this logs and returns whatever was read so far, which may be empty.
            Reader reader = new FileReader("/proc/" + android.os.Process.myPid() + "/status");

            BufferedReader br = new BufferedReader(reader, 8192);
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }

            br.close();
            reader.close();
        } catch (Throwable t) {
            LogUtils.logInfo("getSysMemInfo fail.");
        }

        return result.toString();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * activityManager is set only by init, so this method throws NullPointerException unless init
     * ran first with a non-null Context.
     */
    public static String getMemoryReport() {
        StringBuilder memoryInfo = new StringBuilder();
        memoryInfo.append("vmHeapSizeLimit: ").append(formatBytes(getMaxMemory())).append("\n");
        memoryInfo.append("totalVmHeapSize: ").append(formatBytes(getTotalMemory())).append("\n");
        memoryInfo.append("freeMemorySize: ").append(formatBytes(getFreeMemory())).append("\n");
        memoryInfo.append("usedVMSize: ").append(formatBytes(getUsedMemory())).append("\n");

        //native heap
        memoryInfo.append("nativeHeapAllocatedSize: ").append(formatBytes(getNativeHeapAllocated())).append("\n");
        memoryInfo.append("nativeHeapSize: ").append(formatBytes(getNativeHeapSize())).append("\n");
        memoryInfo.append("nativeHeapFreeSize: ").append(formatBytes(getNativeHeapFree())).append("\n");

        // getVmSize already returns kB, so it is printed raw with a KB suffix instead of going
        // through formatBytes; "-1KB" means it could not be read.
        memoryInfo.append("appProcessMaxMem: ").append(getVmSize() + "KB").append("\n");

        //process memory info
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{getPid()});
        Debug.MemoryInfo memoryInfo2 = memoryInfos != null && memoryInfos.length > 0 ? memoryInfos[0] : null;
        if (memoryInfo2 != null) {
            // These MemoryInfo totals are in kB; multiplying by 1024L converts them to bytes in
            // long arithmetic before formatting.
            long totalPrivateDirty = memoryInfo2.getTotalPrivateDirty() * 1024L;
            memoryInfo.append("totalPrivateDirty: ").append(formatBytes(totalPrivateDirty)).append("\n");
            long totalPss = memoryInfo2.getTotalPss() * 1024L;
            memoryInfo.append("totalPss: ").append(formatBytes(totalPss)).append("\n");
            long totalSharedDirty = memoryInfo2.getTotalSharedDirty() * 1024L;
            memoryInfo.append("totalSharedDirty: ").append(formatBytes(totalSharedDirty)).append("\n");
        }

        return memoryInfo.toString();
    }

    public static long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String readFileToString(String file) throws Exception {
        InputStream input = null;
        File incidentFile = new File(file);
        try {
            input = new FileInputStream(incidentFile);
            // The stream is closed in finally even when reading fails, and errors such as a
            // missing file reach the caller.
            return readStream(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    public static String getMeminfoSummary() {
        StringBuilder result = new StringBuilder();
        try {
            Reader reader = new FileReader("/proc/meminfo");

            BufferedReader br = new BufferedReader(reader, 8192);
            String line = null;
            int index = 0;
            while ((line = br.readLine()) != null) {
                // The check comes before the append, so only the first five lines are kept, or
                // fewer if the file is shorter.
                if (index >= 5) {
                    break;
                }
                index++;
                result.append(line);
                result.append("\n");

            }

            br.close();
            reader.close();
        } catch (Throwable t) {
            LogUtils.logInfo("getSysMemInfo fail.");
        }

        return result.toString();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 从进程的status文件中获取进程的VmSize
     *
     * @return vmSize
     */
    public static long getVmSize() {
        long vmSize = -1;
        String fileName = String.format("/proc/%s/status", getPid());
        try {
            String meminfo = readFileToString(fileName);
            String[] infoLines = meminfo.trim().split("\n");
            //第13行能拿到vmSize
            for (String line : infoLines) {
                // Takes the first run of digits on the VmSize line, so "VmSize:  1234567 kB" gives
                // 1234567.
                if (line.startsWith("VmSize")) {
                    Pattern pattern = Pattern.compile("\\d+");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        vmSize = Long.parseLong(matcher.group());
                        return vmSize;
                    }
                }
            }
            //获取不到时
            if (infoLines.length > 12) {
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(infoLines[12]);
                if (matcher.find()) {
                    vmSize = Long.parseLong(matcher.group());
                }
                return vmSize;
            }
        } catch (Exception ex) {
        }
        // Reached when reading failed or the file had at most 12 lines and no usable VmSize line,
        // so the result is -1.
        return vmSize;
    }

    public static void init(Context context) {
        // A null Context clears appContext but leaves any earlier activityManager in place.
        appContext = context;
        if (appContext != null) {
            activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        }
    }
}
