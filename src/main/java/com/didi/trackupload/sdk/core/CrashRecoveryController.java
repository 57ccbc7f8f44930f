/*
 * Lazily created singleton that, when asked to upload cached data, logs the request and posts an
 * UploadCacheTask to the shared core thread instead of running it on the caller's thread.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * 异常退出恢复控制器
 */
public class CrashRecoveryController {

    public static final String TAG = "TrackCrashRecovery";
    private CrashRecoveryController(){

    }

    public static CrashRecoveryController getInstance(){
        return CrashRecoveryController.SingletonHolder.INSTANCE;
    }


    public void uploadCache() {
        TrackLog.info(TAG,"run UploadCacheTask");
        ThreadDispatcher.getCoreThread().post(new UploadCacheTask());
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class.
     */
    public static class SingletonHolder{
        public static CrashRecoveryController INSTANCE = new CrashRecoveryController();
    }
}
