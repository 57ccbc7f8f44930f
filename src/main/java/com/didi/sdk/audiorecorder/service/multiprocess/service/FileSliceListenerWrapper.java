/*
 * Relays two path-carrying events from the recorder, file created and file sliced, to an
 * IFileSliceListener, running each callback as its own task on the shared executor. Both methods
 * follow the same steps: check for a listener, schedule the call, and catch and log any failure.
 * Whether events arrive in order depends on the executor; a single-threaded pool runs them in
 * submission order.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IFileSliceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.concurrent.ExecutorService;

/**
 * 录音文件切片逻辑采集器
 */
final class FileSliceListenerWrapper implements AudioRecorder.FileSliceListener {

    private IFileSliceListener mListener;
    private ExecutorService mThreadPool;

    public FileSliceListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    public void onAudioFileCreated(final String filePath) {
        // Events reported before setWrappedListener is called are discarded, not buffered.
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onAudioFileCreated(filePath);
                    } catch (Exception e) {
                        LogUtil.log("FileSliceListenerWrapper -> callback onAudioFileCreated fail. ", e);
                    }
                }
            });
        }
    }

    @Override
    public void onAudioFileSliced(final String filePath) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onAudioFileSliced(filePath);
                    } catch (Exception e) {
                        LogUtil.log("Failed to callback onAudioFileSliced listener", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Each queued task reads this field when it runs, so replacing the listener also redirects
     * events that were scheduled but not yet run.
     */
    public void setWrappedListener(IFileSliceListener listener) {
        mListener = listener;
    }
}
