/*
 * Forwards recorder error codes to an IErrorListener on the executor passed to the constructor, so
 * the thread that reports the error never runs the listener's code itself. Until
 * setWrappedListener supplies a listener, error codes are dropped rather than queued.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IErrorListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.concurrent.ExecutorService;

/**
 * 录音错误采集器
 */
final class ErrorListenerWrapper implements AudioRecorder.OnErrorListener {

    private IErrorListener mListener;
    private ExecutorService mThreadPool;

    public ErrorListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    public void onError(final int errorCode) {
        // The null check runs on the reporting thread before scheduling, so a listener set later
        // never receives errors reported before it was set.
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onError(errorCode);
                    } catch (Exception e) {
                        LogUtil.log("ErrorListenerWrapper -> callback onError fail. code = " + errorCode, e.getMessage());
                    }
                }
            });
        }
    }

    public void setWrappedListener(IErrorListener listener) {
        mListener = listener;
    }
}
