/*
 * Turns a list of URLs or file paths into one task per entry on a single background thread. Tasks
 * therefore run one at a time in submission order, and each reports through the given callback. A
 * null or empty list is answered with onFailure("", "") on the caller's thread before anything is
 * queued.
 */
package com.didi.alvilix.driver.base.download.upload;

import com.didi.alvilix.driver.base.download.upload.task.DownLoadTask;
import com.didi.alvilix.driver.base.download.upload.task.UploadPrivacyTask;
import com.didi.alvilix.driver.base.download.upload.task.UploadTask;
import com.didi.ph.foundation.log.PLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpDownLoadImpl implements UpDownLoadApi {
    private static final String TAG = "UpDownLoadImpl";
    /**
     * Each instance has its own executor. Tasks from different instances can run in parallel, but
     * tasks from one instance never do.
     */
    private ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();

    @Override
    public void downloadFile(List<String> fileUrl, String path, UpDownLoadCallback upDownLoad) {
        if (null != fileUrl && fileUrl.size() > 0) {
            for (String url : fileUrl) {
                // Every task from one call receives the same path.
                mSingleThreadPool.submit(new DownLoadTask(url, path, upDownLoad));
            }
        } else {
            upDownLoad.onFailure("", "");
        }
    }

    @Override
    public void uploadFile(List<String> filePaths, UpDownLoadCallback upDownLoad) {
        if (null == filePaths || filePaths.isEmpty()) {
            upDownLoad.onFailure("", "");
            PLog.debug(TAG, "uploadFile filePathList is invalid");
            return;
        }

        for (String filePath : filePaths) {
            mSingleThreadPool.submit(new UploadTask(filePath, upDownLoad));
        }
    }

    @Override
    public void uploadPrivacyFile(List<String> filePaths, UpDownLoadPrivacyCallback upDownLoad) {
        if (null == filePaths ||  filePaths.isEmpty()) {
            upDownLoad.onFailure("", "");
            PLog.debug(TAG, "uploadPrivacyFile filePathList is invalid");
            return;
        }

        for (String filePath : filePaths) {
            mSingleThreadPool.submit(new UploadPrivacyTask(filePath, upDownLoad));
        }
    }

}
