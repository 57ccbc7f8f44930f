/*
 * Reports free and total space on the data partition and on external storage, turns byte counts
 * into readable text, and checks whether a write of a given size fits. Each size is the block
 * count times the block size from StatFs. The general space check uses external storage when it is
 * mounted and internal storage otherwise, and keeps a fixed reserve free on top of the requested
 * size.
 */
package com.didi.alvilix.driver.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryStatus {

    /**
     * Reserve of 2,097,152 bytes (2 MiB) that hasEnoughSpace adds to every request.
     */
    private static final long MIN_FREE_SPACE_BYTES = 2048 * 1024;
    
    /**
     * Returned by the external-size methods when external storage is not mounted.
     */
    private static final int ERROR = -1;

    private MemoryStatus() {
        // never
    }

    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are held as long, so the product is computed in long arithmetic.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getInternalTotalBytes(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
    public static long getExternalAvailableBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return ERROR;
    }

    public static long getExternalTotalBytes(){
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }
        return ERROR;
    }

    public static String formatFileSize(long fileSize) {
        String sizeWithUnit = null;
        String cellSizeSuffix = "B";
        // Divides by 1024 at most twice with integer division, so MiB is the largest unit and
        // fractions are dropped: 1,500,000,000 bytes becomes 1464843 KiB and then 1430 MiB.
        if (fileSize >= 1024) {
            cellSizeSuffix = "KiB";
            fileSize = fileSize / 1024;
            if (fileSize >= 1024) {
                cellSizeSuffix = "MiB";
                fileSize = fileSize / 1024;
            }
        }
        sizeWithUnit = Long.toString(fileSize);

        StringBuilder cellSize = new StringBuilder(sizeWithUnit);
        // Inserts a comma every three digits counted from the right, then appends the unit with no
        // space, so "1430" becomes "1,430MiB".
        int start = cellSize.length() - 3;
        while (start > 0) {
            cellSize.insert(start, ',');
            start = start - 3;
        }
        cellSize.append(cellSizeSuffix);

        return cellSize.toString();
    }

    public static boolean hasEnoughExternalSpace(long requiredBytes) {
        // When external storage is not mounted the available size is -1, so any non-negative
        // request returns false.
        if (requiredBytes <= getExternalAvailableBytes()) {
            return true;
        }
        return false;
    }

    public static boolean hasEnoughInternalSpace(long requiredBytes) {
        if (requiredBytes <= getInternalAvailableBytes()) {
            return true;
        }
        return false;
    }

    public static boolean hasEnoughSpace(long size) {
        // For example, a 1,000,000-byte request is checked against 3,097,152 bytes of free space.
        long requiredBytes = size + MIN_FREE_SPACE_BYTES;
        if (isExternalStorageMounted()) {
            return hasEnoughExternalSpace(requiredBytes);
        } else {
            return hasEnoughInternalSpace(requiredBytes);
        }
    }

    public static long getAvailableSpace(String filePath) {
        StatFs statFs = new StatFs(filePath);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean hasEnoughSpaceAt(long size, String filePath) {
        // Unlike hasEnoughSpace, no reserve is added here.
        return size <= getAvailableSpace(filePath);
    }
}
