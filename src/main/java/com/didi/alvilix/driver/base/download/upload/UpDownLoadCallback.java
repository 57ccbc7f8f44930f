package com.didi.alvilix.driver.base.download.upload;

/**
 * Per-file progress and result callback; fileName identifies which item of a batch an event
 * belongs to.
 */
public interface UpDownLoadCallback {
    /**
     * call onProgress
     *
     * @param progress
     */
    void onProgress(String fileName, String s, int progress);

    /**
     * call onSuccess
     *
     * @param fileName
     * @param downPath
     */
    void onSuccess(String fileName, String downPath);

    /**
     * call onFailure
     *
     * @param fileName
     * @param msg
     */
    void onFailure(String fileName, String msg);
}
