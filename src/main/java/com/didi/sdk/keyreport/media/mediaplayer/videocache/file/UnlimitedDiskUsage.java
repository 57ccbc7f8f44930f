/*
 * Disk-usage policy with no bookkeeping, where touching a file changes nothing.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

import java.io.File;
import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {
        //Do nothing.
    }
}
