/*
 * Forwards the recorder's two detection results, onAsrDetected text and onWordDetected words, to
 * an ISpeechDetectListener. Each result becomes a separate task on the executor passed to the
 * constructor. A result reaches the listener only if setWrappedListener was called before the
 * recorder reported it. Otherwise the result is silently dropped.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.ISpeechDetectListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.concurrent.ExecutorService;

/**
 * 检测词汇逻辑采集器
 */
final class WordsDetectListenerWrapper implements AudioRecorder.WordsDetectListener {

    private ISpeechDetectListener mListener;
    private ExecutorService mThreadPool;

    public WordsDetectListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    public void onAsrDetected(final String asrText) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onAsrDetected(asrText);
                    } catch (Exception e) {
                        LogUtil.log("Send word detected error. ", e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onWordDetected(final String words) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onWordDetected(words);
                    } catch (Exception e) {
                        // Only the exception message is logged; the stack trace is lost and the
                        // task ends normally.
                        LogUtil.log("Send word detected error. ", e.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Queued tasks read this field at run time, so a listener swapped in after scheduling still
     * receives events that were queued before the swap.
     */
    public void setWrappedListener(ISpeechDetectListener listener) {
        mListener = listener;
    }
}
