package com.didichuxing.security.ocr.eid;

import com.didi.safety.onesdk.OneSdkError;

/**
 * 回调接口
 */
public interface EidCallback {
    /**
     * 成功
     */
    public void onSuccess(String data);

    /**
     * 失败
     */
    public void onError(OneSdkError e);
}
