/*
 * Reports how a download ended, either the final path or an error, and its progress counts.
 */
package com.didi.alvilix.driver.base.download;

public interface FileDownLoaderCallback {
    void onFileDownLoadOK(String path);

    void onFileDownLoadError();

    void onFileDownLoadProgressUpdate(long downLoadedSize, long totalLength, int percent);
}
