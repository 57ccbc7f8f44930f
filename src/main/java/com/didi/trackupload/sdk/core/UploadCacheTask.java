package com.didi.trackupload.sdk.core;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.TrackController;
import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.List;

/**
 * Sends the uploads kept in the cache again (those that could not go out before, also from before
 * the app last quit); what still can't go out goes back into the cache.
 */
class UploadCacheTask implements Runnable {

    @Override
    public void run() {
        List<BinaryMsg> cached = TrackController.getInstance().takeCache();
        TrackLog.info(CrashRecoveryController.TAG, "cached uploads=" + cached.size());
        for (BinaryMsg msg : cached) {
            TrackController.getInstance().send(msg);
        }
    }
}
