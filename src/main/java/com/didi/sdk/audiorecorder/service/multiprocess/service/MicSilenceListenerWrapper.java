/*
 * Reports changes in microphone silence state to an IMicSilenceListener. Each boolean flag is
 * delivered asynchronously through the executor given to the constructor, and the change is
 * ignored when no listener is set.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IMicSilenceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

import java.util.concurrent.ExecutorService;

/**
 * 静音检测逻辑采集器
 */
final class MicSilenceListenerWrapper implements AudioRecorder.OnMicSilenceListener {

    private IMicSilenceListener mListener;
    private ExecutorService mThreadPool;

    public MicSilenceListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    public void onSilenceChanged(final boolean isSilence) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // isSilence is captured per task, so each queued call delivers the state
                        // at the moment of that change, even if later changes follow.
                        mListener.onSilenceChanged(isSilence);
                    } catch (Exception e) {
                        // Failures go to standard error through printStackTrace instead of
                        // LogUtil, and they are not rethrown.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setWrappedListener(IMicSilenceListener listener) {
        mListener = listener;
    }


}
