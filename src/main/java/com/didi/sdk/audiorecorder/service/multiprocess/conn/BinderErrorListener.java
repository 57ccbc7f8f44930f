/*
 * Relays error codes that reach this IErrorListener stub to an AudioRecorder.OnErrorListener,
 * logging each code and re-posting the call onto the given Handler's thread so the inner listener
 * runs there instead of on the calling thread.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IErrorListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

final class BinderErrorListener extends IErrorListener.Stub {

    private Handler mMainThreadHandler;
    private ResetConnectionStrategy mResetConnectionStrategy;

    /**
     * Target of relayed errors; while it is null, incoming errors are only logged and nothing is
     * posted.
     */
    AudioRecorder.OnErrorListener innerListener;

    public BinderErrorListener(Handler mainThreadHandler, ResetConnectionStrategy resetConnectionStrategy) {
        this.mMainThreadHandler = mainThreadHandler;
        this.mResetConnectionStrategy = resetConnectionStrategy;
    }

    @Override
    public void onError(final int errorCode) {
        LogUtil.log("onError : " + errorCode);
        // Skips posting when no listener is set, so an error that arrives with none attached is
        // dropped rather than queued.
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read the field once; it may be cleared by the time this runs.
                    AudioRecorder.OnErrorListener innerListener = BinderErrorListener.this.innerListener;
                    if (innerListener != null) {
                        innerListener.onError(errorCode);
                    }
                }
            });
        }
    }
}
