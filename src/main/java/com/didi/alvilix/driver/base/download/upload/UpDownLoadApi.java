package com.didi.alvilix.driver.base.download.upload;

import java.util.List;

/**
 * Batch upload and download of files by URL or local path.
 */
public interface UpDownLoadApi {

    /**
     * download file
     *
     * @param urlList
     * @param path
     * @param upDownLoad
     */
    void downloadFile(List<String> urlList, String path, UpDownLoadCallback upDownLoad);

    /**
     * upload File
     *
     * @param filePaths
     * @param upDownLoad
     */
    void uploadFile(List<String> filePaths, UpDownLoadCallback upDownLoad);

    /**
     * Same as uploadFile, but results go to a UpDownLoadPrivacyCallback.
     */
    void uploadPrivacyFile(List<String> filePaths, UpDownLoadPrivacyCallback upDownLoad);
}
