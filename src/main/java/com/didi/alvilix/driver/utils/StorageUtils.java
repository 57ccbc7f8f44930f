/*
 * Measures storage space with StatFs and reports the external-storage figures as an analytics
 * event. getExternalStorageInfo and getRootStorageInfo fill a StorageInfo from block counts times
 * block size. When its remote toggle is on, reportDiskSpace converts the external figures to
 * decimal gigabytes and snaps the total to the nearest common capacity. It then sends both the raw
 * and snapped totals, along with their availability ratios.
 */
package com.didi.alvilix.driver.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

public class StorageUtils {
    public static final String TAG = "StorageUtils";
    public static final String DISK_SPACE_TOGGLE = "dj_disk_space_detect";
    public static final String DISK_SPACE_EVENT = "alvilix_disk_space_detect_bt";
    public static class StorageInfo {
        public long totalSpace;
        public long availableSpace;
        /**
         * Percentage of space in use, from 0 to 100; set to 0 when the total is zero.
         */
        public double usagePercent;

        @Override
        public String toString() {
            return "StorageInfo{" +
                    "totalSpace=" + totalSpace + " bytes" +
                    ", availableSpace=" + availableSpace + " bytes" +
                    ", usagePercent=" + usagePercent + "%" +
                    '}';
        }
    }
    /**
     * 格式化存储空间大小（单位：字节）为 · Gigabytes 形式
     * @param bytes 存储空间大小（单位：字节）
     * @return 存储空间大小（单位：Gigabytes）
     */
    public static String formatGigabytes(long bytes) {
        // Zero or negative byte counts return "0.00" directly instead of formatting a zero or
        // negative quotient.
        if (bytes <= 0) {
            return "0.00";
        }

        // 1GB = 1,000,000,000 字节 (十进制)
        final double GIGABYTE = 1000.0 * 1000.0 * 1000.0;
        // Uses decimal units, e.g. 64,000,000,000 bytes gives "64.00".
        return String.format("%.2f", bytes / GIGABYTE);
    }
    /**
     * 格式化存储空间大小（单位：字节）为易读形式
     * @param context 上下文
     * @param bytes 存储空间大小（单位：字节）
     * @return 易读的存储空间大小（例如："36.00 GB"）
     */
    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }


    public static StorageInfo getExternalStorageInfo() {
        String state = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted; reportDiskSpace relies on this null
        // to skip reporting.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        StorageInfo info = new StorageInfo();
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        
        // Both factors are long, so the product for large volumes does not overflow int
        // arithmetic.
        long totalSpace = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long availableSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        
        info.totalSpace = totalSpace;
        info.availableSpace = availableSpace;
        // Example: a total of 100 with 25 available gives (75 / 100) * 100 = 75.0.
        info.usagePercent = totalSpace > 0 ? 
                ((double)(totalSpace - availableSpace) / totalSpace) * 100 : 0;
        
        return info;
    }

    public static StorageInfo getRootStorageInfo() {
        StorageInfo info = new StorageInfo();
        StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        
        long totalSpace = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long availableSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        
        info.totalSpace = totalSpace;
        info.availableSpace = availableSpace;
        info.usagePercent = totalSpace > 0 ? 
                ((double)(totalSpace - availableSpace) / totalSpace) * 100 : 0;
        
        return info;
    }

    public static void reportDiskSpace() {
        IToggle toggle = Apollo.o(DISK_SPACE_TOGGLE);
        if (!toggle.a()) {
            return;
        }
        StorageInfo externalStorageInfo = getExternalStorageInfo();
        if (externalStorageInfo == null) {
            PLog.c(TAG, "没有外部存储或外部存储不可用");
            return;
        }else {
            Event event = Omega.newEvent(DISK_SPACE_EVENT);
            String total = formatGigabytes(externalStorageInfo.totalSpace);
            double totalDouble = Double.parseDouble(total);
            // 15 is added before comparing with the capacity list, and only a match within 15 is
            // accepted. For example, "110.00" becomes 125, whose closest value is 128 with a
            // difference of 3, so origin_total is "128". "300.00" becomes 315, whose closest value
            // is 256 with a difference of 59, so origin_total stays "300.00".
            totalDouble += 15;
            int[] values = {64, 128, 256, 512, 1024, 2048};
            double minDiff = Double.MAX_VALUE;
            int closestValue = -1;
            double maxDiff = 15.0;
            // 遍历找到最接近的值
            for (int value : values) {
                double diff = Math.abs(totalDouble - value);
                if (diff < minDiff) {
                    minDiff = diff;
                    closestValue = value;
                }
            }

            String originalTotal = total;
            if (closestValue != -1 && minDiff <= maxDiff) {
                originalTotal = String.valueOf(closestValue);
            }
            String available = formatGigabytes(externalStorageInfo.availableSpace);
            // rate divides by the measured total and originalRate by the snapped total. For
            // example, 32 available with a measured total of 110 and a snapped total of 128 gives
            // 0.29 and 0.25.
            double rate = Double.parseDouble(available)/Double.parseDouble(total);
            double originalRate = Double.parseDouble(available)/Double.parseDouble(originalTotal);
            // total and available are the formatted gigabyte strings; both rates are rounded to
            // two decimals.
            event.putAttr("total",total);
            event.putAttr("origin_total",originalTotal);
            event.putAttr("available",available);
            event.putAttr("rate",String.format("%.2f",rate));
            event.putAttr("origin_rate",String.format("%.2f",originalRate));
            System.out.println("Event:" + event);
            Omega.trackEvent(event);
        }
    }
}
