/*
 * Adapter whose path-based success, failure and progress hooks do nothing, so subclasses implement
 * only the three-argument success and the error-object failure that the upload manager calls.
 */
package com.didi.alvilix.driver.base.download.upload.kop;

import com.didi.alvilix.driver.base.download.upload.UpDownLoadPrivacyCallback;
import com.didichuxing.kop.ErrorBean;

public abstract class BaseKopUploadCallback implements UpDownLoadPrivacyCallback {

    @Override
    public void onSuccess(String url, String localPath) {

    }

    @Override
    public void onFailure(String url, String localPath) {

    }

    public abstract void onFailure(ErrorBean error);

    @Override
    public void onProgress(String url, String localPath, int progress) {
        
    }
}
