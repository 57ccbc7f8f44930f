/*
 * Disk-usage policy with a fixed byte budget, where a file is accepted only while the total size
 * fits within it.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

import java.io.File;

public class TotalSizeLruDiskUsage extends LruDiskUsage {

    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    /**
     * File and count are ignored; with maxSize 100, a total of 100 passes and 101 fails.
     */
    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }
}
