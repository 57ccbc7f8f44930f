package com.didi.dynamic.manager;

import androidx.annotation.WorkerThread;

public interface IDownloadListener {

    /**
     * These are the status values for onDownloadEnd. Failure is 0, so an unset int reads as
     * failure.
     */
    int STATUS_FAILURE = 0;

    int STATUS_SUCCESS = 1;

    /**
     * run on the sub-thread
     * @param module download presenter
     * @param status STATUS_SUCCESS or STATUS_FAILURE
     *
     */
    @WorkerThread
    void onDownloadEnd(Module module, int status) throws Exception;

    /**
     * run on the sub-thread
     * @param module download presenter
     */
    @WorkerThread
    void onDownloadStart(Module module) throws Exception;

    /**
     * run on the sub-thread
     */
    @WorkerThread
    void onFinishAllDownload() throws Exception;
}
