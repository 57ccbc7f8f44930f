/*
 * Gathers memory figures for the current process from Runtime, android.os.Debug, /proc files and
 * ActivityManager, and formats them as text. init must run with a non-null context before
 * getMemoryInfo, because that method queries the static activityManager when
 * CommonUtil.getSdkVersion() is at least 5. getVmSize reads the status file through readFile and
 * readStream. readMemInfo and readProcStatus read /proc directly and return whatever text they
 * collected before any failure.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCollector {

    ////////////////////////////////内存信息获取///////////////////////////

    public static Context context;
    public static ActivityManager activityManager;


    /**
     * Takes the first digit run on the line that starts with "VmSize", so "VmSize:  123456 kB"
     * gives 123456. If no such line matches, it falls back to the line at index 12. Any read or
     * parse failure returns -1.
     */
    public static long getVmSize() {
        String procStatusFile = String.format("/proc/%s/status", getPid());
        try {
            String content = readFile(procStatusFile).trim();
            String[] lines = content.split("\n");

            // 优先：按字段名匹配
            for (String line : lines) {
                if (line.startsWith("VmSize")) {
                    Matcher m = Pattern.compile("\\d+").matcher(line);
                    if (m.find()) return Long.parseLong(m.group());
                }
            }
            // 兜底：行数大于 12 时取第 13 行（index 12）
            if (lines.length > 12) {
                Matcher m = Pattern.compile("\\d+").matcher(lines[12]);
                if (m.find()) return Long.parseLong(m.group());
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static String readMemInfo() {
        StringBuilder retval = new StringBuilder();
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String line = null;
            int m = 0;
            // Stops at end of file or after five lines; the j and m checks both cap the output at
            // five lines.
            for (int j = 0; ; j++) {
                line = reader.readLine();
                if ((line == null) || (j >= 5)) {
                    break;
                }
                m++;
                retval.append(line);
                retval.append("\n");
                if (m >= 5) {
                    break;
                }
            }
            reader.close();
            fileReader.close();
        } catch (Throwable t) {
            // Lines appended before the failure are kept and returned.
            OLog.w("getSysMemInfo fail.");
        }
        return retval.toString();
    }

    public static String readProcStatus() {
        StringBuilder retval = new StringBuilder();
        try {
            int pid = android.os.Process.myPid();
            FileReader fileReader = new FileReader("/proc/" + pid + "/status");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String line = null;
            // Copies every line of the current process's status file, ending each with a newline.
            for (int j = 0; ; j++) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                retval.append(line);
                retval.append("\n");
            }
            reader.close();
            fileReader.close();
        } catch (Throwable t) {
            OLog.w("getSysMemInfo fail.");
        }
        return retval.toString();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * Used heap is the allocated heap minus its free part, so it excludes room the heap could
     * still grow into, up to getMaxMemory.
     */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    public static long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String getMemoryInfo() {
        StringBuilder retval = new StringBuilder();
        retval.append("vmHeapSizeLimit: ").append(CommonUtil.formatBytes(getMaxMemory())).append("\n");
        retval.append("totalVmHeapSize: ").append(CommonUtil.formatBytes(getTotalMemory())).append("\n");
        retval.append("freeMemorySize: ").append(CommonUtil.formatBytes(getFreeMemory())).append("\n");
        retval.append("usedVMSize: ").append(CommonUtil.formatBytes(getUsedMemory())).append("\n");
        retval.append("nativeHeapAllocatedSize: ").append(CommonUtil.formatBytes(getNativeHeapAllocated())).append("\n");
        retval.append("nativeHeapSize: ").append(CommonUtil.formatBytes(getNativeHeapSize())).append("\n");
        retval.append("nativeHeapFreeSize: ").append(CommonUtil.formatBytes(getNativeHeapFree())).append("\n");
        // The getVmSize value is in kB, and a failure shows as "-1KB".
        retval.append("appProcessMaxMem: ").append(getVmSize() + "KB").append("\n");

        // 当前影响PSS值的指标
        if (CommonUtil.getSdkVersion() >= 5) {
            int pid = getPid();
            Debug.MemoryInfo processMemInfo = null;
            // Requests info for only this pid, so index 0 is the current process when the array is
            // non-empty.
            Debug.MemoryInfo[] processMemInfoArr = activityManager.getProcessMemoryInfo(new int[]{pid});
            if (processMemInfoArr != null && processMemInfoArr.length > 0) {
                processMemInfo = processMemInfoArr[0];
            }
            if (processMemInfo != null) {
                // These Debug.MemoryInfo totals are in kB. Multiplying by 1024L converts them to
                // bytes for formatBytes using long arithmetic, so large values do not overflow
                // int.
                retval.append("totalPrivateDirty: ").append(CommonUtil.formatBytes(processMemInfo.getTotalPrivateDirty() * 1024L)).append("\n");
                retval.append("totalPss: ").append(CommonUtil.formatBytes(processMemInfo.getTotalPss() * 1024L)).append("\n");
                retval.append("totalSharedDirty: ").append(CommonUtil.formatBytes(processMemInfo.getTotalSharedDirty() * 1024L)).append("\n");
            }
        }
        return retval.toString();
    }


    ////////////////////////////////文件读取///////////////////////////

    public static String readStream(InputStream is) throws Exception {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Decodes as UTF-8 and ends every line, including the last, with a newline, so text
            // without a trailing newline still gains one. Closing the reader also closes the given
            // stream.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole file through readStream and closes the stream even when reading throws.
     * Errors propagate to the caller.
     */
    public static String readFile(String path) throws Exception {
        String content;
        FileInputStream fis = null;
        File file = new File(path);
        try {
            fis = new FileInputStream(file);
            content = readStream(fis);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return content;
    }


    /**
     * A null context leaves activityManager unchanged, so it stays null if it was never set.
     */
    public static void init(Context context) {
        MemoryCollector.context = context;
        if (context != null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
    }
}
