package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache;

import com.didichuxing.omega.sdk.common.record.RecordStorage;

import java.io.File;

/**
 * The disk copy of the socket traffic records, kept in Omega's record folder
 * ({@code socket_traffic}); once the memory cache has been uploaded, {@link #c()} drops it.
 */
public class SocketDiskCache {

    private static final SocketDiskCache INSTANCE = new SocketDiskCache();

    public static SocketDiskCache e() {
        return INSTANCE;
    }

    File getFile() {
        return new File(RecordStorage.getRecordCacheDir(), "socket_traffic");
    }

    /** Deletes the disk copy, whose records have gone out with the memory cache's upload. */
    public synchronized void c() {
        File file = getFile();
        if (file.exists()) {
            file.delete();
        }
    }
}
