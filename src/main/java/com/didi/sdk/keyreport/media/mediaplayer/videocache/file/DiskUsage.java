package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Implementations decide what touching a file means; UnlimitedDiskUsage ignores it entirely.
 */
public interface DiskUsage {

    /**
     * touch a file.
     * @param file
     * @throws IOException
     */
    void touch(File file) throws IOException;

}
