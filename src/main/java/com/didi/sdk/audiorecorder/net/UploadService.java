/*
 * Declares a generic POST upload by URL and parameter map, reporting an UploadResponse on success
 * or a bare failure.
 */
package com.didi.sdk.audiorecorder.net;

import com.didi.sdk.audiorecorder.model.UploadResponse;

import java.util.Map;

public interface UploadService {
    void post(String url, Map<String, Object> params, Callback callback);

    interface Callback {
        void onSuccess(UploadResponse response);

        void onFailed();
    }
}
