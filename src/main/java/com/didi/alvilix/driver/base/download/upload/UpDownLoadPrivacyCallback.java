/*
 * Extends the upload callback with a success hook that carries a third path string alongside the
 * URL and the local path.
 */
package com.didi.alvilix.driver.base.download.upload;

public interface UpDownLoadPrivacyCallback extends UpDownLoadCallback {

    void onSuccess(String url, String localPath, String downloadPath);
}
