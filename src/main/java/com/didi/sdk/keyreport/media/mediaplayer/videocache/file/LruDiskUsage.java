package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the cache folder within a limit, least recently used first: touching a file marks it as
 * used now, then the oldest files of its folder are deleted until {@link #accept} takes what is
 * left. The touched file itself is kept.
 */
public abstract class LruDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (!file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Error set last modified date to " + file);
        }
        File[] listed = file.getParentFile().listFiles();
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        for (File f : files) {
            if (accept(f, totalSize, totalCount) || f.equals(file)) {
                continue;
            }
            long length = f.length();
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }

    /** Whether the folder may keep its files at this total size and count. */
    public abstract boolean accept(File file, long totalSize, int totalCount);
}
