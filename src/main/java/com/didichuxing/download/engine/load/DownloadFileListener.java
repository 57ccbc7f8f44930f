package com.didichuxing.download.engine.load;

import java.io.File;

/**
 * What one download request reports back: its progress in percent, the finished file, a failure
 * with its code, or that it was cancelled.
 */
public interface DownloadFileListener {

    void onProgress(int progress);

    void onSuccess(File file);

    void onFailure(Throwable t, int code);

    void onCancel();
}
