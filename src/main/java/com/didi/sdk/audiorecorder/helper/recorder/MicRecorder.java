/*
 * Runs one microphone recording session at a time on a background thread. start builds a new
 * MicInputStream over the shared consumer sets, starts it and submits this object to a
 * single-thread executor. run then reads 8 kHz frames while mIsRecording is set and hands each
 * frame to the 8 kHz consumers; the 16 kHz consumers are fed from inside the stream's own reads.
 * stop clears the flag and drops the stream.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// MIC录音控制器
public class MicRecorder implements Supporter.ErrorObservable, Supporter.OnOffSwitcher, Supporter.Pcm16kProvider, Supporter.Pcm8kProvider, Runnable {

    private static final String TAG = "MicRecorder -> ";

    private MicInputStream inputStream;
    /**
     * Copy-on-write sets let the recording thread and the stream iterate consumers while other
     * threads add or remove them.
     */
    private final Set<Supporter.Pcm8kConsumer> mPcm8kConsumers = new CopyOnWriteArraySet<>();
    private volatile boolean mIsRecording;
    private ExecutorService mThreadPool;

    private final Set<Supporter.Pcm16kConsumer> mPcm16kConsumers = new CopyOnWriteArraySet<>();

    /**
     * Reused by the recording thread on every read; each frame is copied out before the consumers
     * see it.
     */
    private final byte[] PCM_8K_FRAME_BUFFER = MicInputStream.create8kPcmFrameBuffer();

    // 错误回调
    private AudioRecorder.OnErrorListener mErrorListener;

    @Override
    public void addPcm8kConsumer(@NonNull Supporter.Pcm8kConsumer consumer) {
        synchronized (mPcm8kConsumers) {
            mPcm8kConsumers.add(consumer);
        }
    }

    @Override
    public void addPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        synchronized (mPcm16kConsumers) {
            mPcm16kConsumers.add(consumer);
        }
    }

    @Override
    public void removePcm18kConsumer(Supporter.Pcm16kConsumer consumer) {

        synchronized (mPcm16kConsumers) {
            mPcm16kConsumers.remove(consumer);
        }
    }


    @Override
    public void setOnErrorListener(AudioRecorder.OnErrorListener listener) {
        mErrorListener = listener;
        if (inputStream != null) {
            inputStream.setOnErrorListener(mErrorListener);
        }
    }

    @Override
    public synchronized void start() {
        if (mIsRecording) {
            return;
        }

        // A stream left over from an earlier failed start has its resampler closed before it is
        // replaced.
        if (inputStream != null) {
            inputStream.closeInner();
        }
        inputStream = MicInputStream.createStream(mPcm8kConsumers, mPcm16kConsumers, mErrorListener);
        if (inputStream == null) {
            // 错误回调 create audio record error callback
            notifyError(9);
            return;
        }

        // A failed MicInputStream.start has already reported its own code, so mIsRecording stays
        // false and nothing more is reported here.
        if (inputStream.start()) {
            mIsRecording = true;
            // The executor is made once and reused. With one thread, a task queued here waits for
            // any earlier run loop to return, and because run rereads inputStream on each pass, a
            // loop still running after a quick stop and start goes on with the new stream.
            if (mThreadPool == null) {
                mThreadPool = Executors.newSingleThreadExecutor();
            }
            mThreadPool.execute(this);
        }
    }

    @Override
    public synchronized void stop() {

        if (!mIsRecording) {
            return;
        }
        // Cleared before closing, so the run loop exits at its next check.
        mIsRecording = false;
        try {
            inputStream.closeInner();
        } catch (Exception e) {
            LogUtil.log(TAG, "Failed to close inner inputStream.", e.getMessage());
        } finally {
            inputStream = null;
        }
    }

    @Override
    public synchronized boolean isStarted() {
        return mIsRecording;
    }

    @Override
    public void run() {
        // A volatile flag ends the loop. A read error stops recording and is reported to the
        // listener.
        while (mIsRecording) {
            // The local copy guards against stop nulling the field mid-pass, and it lets
            // stopOnReadError tell whether this stream is still the current one.
            MicInputStream stream = inputStream;
            try {
                if (stream != null) {
                    // 转到线程中实现
                    int readSize = stream.read8kFrame(PCM_8K_FRAME_BUFFER, 0, PCM_8K_FRAME_BUFFER.length);
                    // A count of 0 is logged and the loop reads again; only a negative count ends
                    // the session.
                    if (readSize > 0) {
                        byte[] buffer8k = new byte[readSize];
                        System.arraycopy(PCM_8K_FRAME_BUFFER, 0, buffer8k, 0, readSize);
                        synchronized (mPcm8kConsumers) {
                            for (Supporter.Pcm8kConsumer consumer : mPcm8kConsumers) {
                                // Checked again for each consumer, so a stop during the fan-out
                                // withholds the frame from the consumers not yet fed.
                                if (mIsRecording)
                                    consumer.onPcm8kFeed(buffer8k, readSize);
                            }
                        }
                    } else {
                        LogUtil.log(TAG, "run -> read len illegal : " + readSize);
                        if (readSize < 0) {
                            stopOnReadError(stream);
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.log(TAG + "run -> read fail", e);
                stopOnReadError(stream);
            }

        }
    }

    // A failed read of a stream that stop() has already closed, or a later start() replaced, is no
    // error of the current session.
    private synchronized void stopOnReadError(MicInputStream stream) {
        if (mIsRecording && stream == inputStream) {
            stop();
            notifyError(9);
        }
    }

    private void notifyError(int errCode) {
        if (mErrorListener != null) {
            mErrorListener.onError(errCode);
        }
    }

}
