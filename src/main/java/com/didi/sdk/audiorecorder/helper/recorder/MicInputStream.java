/*
 * Captures 16 kHz mono 16-bit PCM from the microphone through an AudioRecord and offers it both as
 * 16 kHz data and, through a platform resampler, as 8 kHz frames. createStream wraps this stream
 * in android.media.ResampleInputStream, loaded by reflection, so each read8kFrame call pulls 16
 * kHz bytes through read(byte[], int, int), which also hands a copy of every chunk to the 16 kHz
 * consumers. start must succeed before reading: it builds the AudioRecord, retries once and checks
 * the mic with one test read. close releases the AudioRecord and closeInner closes the resampler.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.utils.BroadcastHelper;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Set;

/**
 * 输出 16k 原始音频流
 * InputStream which outputs 16k raw audio data.
 */
public class MicInputStream extends InputStream implements Supporter.ErrorObservable {

    private static final String TAG = "MicInputStream -> ";
    /**
     * One 20 ms frame at 16 kHz is 16000 samples/s × 0.02 s × 2 bytes = 640 bytes; the 8 kHz frame
     * below covers the same 20 ms in 320 bytes.
     */
    private static final int FRAME_SIZE_FOR_16K_PCM = 640;
    private static final int SAMPLE_RATE_16K = 16000;

    private static final int SAMPLE_RATE_8K = 8000;
    private static final int FRAME_SIZE_FOR_8K_PCM = 320;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * start begins at retryCount 0, so 0 < 1 allows one retry after a 1000 ms sleep, and the next
     * failure (1 < 1 is false) ends in an error: at most two attempts.
     */
    private static final int RECORD_FAIL_RETRY_COUNT = 1;
    private static final long RECORD_FAIL_RETRY_INTERVAL = 1000;

    // 错误回调
    private AudioRecorder.OnErrorListener mErrorListener;

    /**
     * Resampler wrapping this stream: reading from it draws 16 kHz bytes from read(byte[], int,
     * int) and yields 8 kHz bytes.
     */
    private InputStream innerIs;
    /**
     * Null until start builds it, and null again after close.
     */
    private AudioRecord audioRecord;
    private Set<Supporter.Pcm8kConsumer> mPcm8kConsumers;
    private Set<Supporter.Pcm16kConsumer> mPcm16kConsumers;

    private MicInputStream() {
    }

    /**
     * Any failure, including a missing class or constructor, is rethrown as
     * UnsupportedOperationException, so createStream has only one case to handle.
     */
    private static InputStream createResampleInputStream(InputStream em, int rate, int nextRate) throws UnsupportedOperationException {
        final String ResampleInputStreamName = "android.media.ResampleInputStream";
        InputStream is;
        try {
            Class<?> rsCls = Class.forName(ResampleInputStreamName);
            Constructor<?> ctor = rsCls.getConstructor(InputStream.class, int.class, int.class);
            is = (InputStream) ctor.newInstance(em, rate, nextRate);
        } catch (Exception cne) {
            throw new UnsupportedOperationException(cne);
        }
        return is;
    }

    /**
     * Returns null when the resampler can't be built, and the caller must check for that. The
     * returned stream is not recording until start succeeds.
     */
    public static MicInputStream createStream(Set<Supporter.Pcm8kConsumer> pcm8kConsumers, Set<Supporter.Pcm16kConsumer> pcm16kConsumers, AudioRecorder.OnErrorListener errorListener) {
        final MicInputStream micStream = new MicInputStream();
        try {
            InputStream is = createResampleInputStream(micStream, SAMPLE_RATE_16K, SAMPLE_RATE_8K);
            micStream.innerIs = is;
        } catch (UnsupportedOperationException e) {
            LogUtil.log(TAG, "ResampleInputStream not found. ", e.getMessage());
            return null;
        }
        micStream.mErrorListener = errorListener;
        micStream.mPcm8kConsumers = pcm8kConsumers;
        micStream.mPcm16kConsumers = pcm16kConsumers;

        return micStream;
    }

    public boolean start() {
        return start(0);
    }

    /**
     * Each retry calls createAudioRecord again, which closes the failed record before it builds a
     * new one. Codes reported: 5 when the record never initializes, 6 when it doesn't reach the
     * recording state, 7 when the test read yields nothing, 8 for any exception. A failed
     * createAudioRecord has already reported its own code.
     */
    private synchronized boolean start(int retryCount) {
        try {
            createAudioRecord();
            if (audioRecord == null) {
                return false;
            }

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                if (retryCount < RECORD_FAIL_RETRY_COUNT) {
                    LogUtil.log(TAG, "start -> recorder didn't init, retry...");
                    SystemClock.sleep(RECORD_FAIL_RETRY_INTERVAL);
                    return start(retryCount + 1);
                } else {
                    LogUtil.log(TAG, "start -> recorder didn't init.");
                    close();
                    // 错误回调 status init error callback
                    notifyError(5);
                    return false;
                }
            }
            audioRecord.startRecording();

            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (retryCount < RECORD_FAIL_RETRY_COUNT) {
                    LogUtil.log(TAG, "start -> recorder status error, retry...   " + audioRecord.getRecordingState());
                    SystemClock.sleep(RECORD_FAIL_RETRY_INTERVAL);
                    return start(retryCount + 1);
                } else {
                    String statusExceptionLog = "start -> recorder status error " + audioRecord.getRecordingState();
                    LogUtil.log(TAG, statusExceptionLog);
                    close();
                    // 错误回调 status  error callback
                    notifyError(6);
                    return false;
                }
            }

            // Reads and discards one 640-byte frame to prove the mic delivers data; a count of 0
            // or a negative error code fails the start.
            byte[] buffer = new byte[FRAME_SIZE_FOR_16K_PCM];

            int readSize = audioRecord.read(buffer, 0, buffer.length);
            if (readSize <= 0) {
                LogUtil.log(TAG, "start -> record test fail, read size = " + readSize);
                close();
                // 错误回调 record test error callback
                notifyError(7);
                return false;
            }

            return true;
        } catch (Exception e) {
            LogUtil.log(TAG + "start fail. ", e);
            close();
            // 错误回调 start error callback
            notifyError(8);
            return false;
        }
    }

    /**
     * The buffer is twice the platform minimum; for example, a minimum of 1280 bytes gives 2560.
     * On codes 12, 13 or 14 no record is made and audioRecord stays null, because close has
     * already cleared any earlier one.
     */
    private synchronized void createAudioRecord() {
        if (audioRecord != null) {
            close();
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_16K, CHANNEL_CONFIG, AUDIO_FORMAT);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            LogUtil.log(TAG, "createAudioRecord -> error_bad_value.");
            // 错误回调  bad value error callback
            notifyError(12);
        } else if (bufferSize == AudioRecord.ERROR) {
            LogUtil.log(TAG, "createAudioRecord -> error.");
            // 错误回调 error callback
            notifyError(13);
        } else if (bufferSize <= 0) {
            // 错误回调 illegal bufferSize error callback
            String msg = "createAudioRecord -> illegal buffer size: " + bufferSize;
            LogUtil.log(TAG, msg);
            notifyError(14);
        } else {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_16K,
                    CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize * 2);
            LogUtil.log(TAG, "createAudioRecord succeed.");
        }
    }

    @Override
    public int read() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the resampler's count of 8 kHz bytes.
     */
    public int read8kFrame(byte[] data, int offset, int len) throws IOException {
        return innerIs.read(data, offset, len);
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        try {
            final int l = audioRecord.read(b, off, len);

            // 回调16k调度
            if (l > 0) {
                dispatchPcm16k(b, off, l);
            } else if (l < -1) {
                // The resampler stops only at -1 and adds any other negative count to its fill,
                // so an error code would keep it reading forever.
                throw new IOException("AudioRecord read error " + l);
            }
            return l;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Each consumer gets its own new copy of the len bytes, so a consumer that keeps or alters its
     * array affects neither the others nor the bytes the resampler goes on to read from b.
     */
    private void dispatchPcm16k(byte[] b, int off, int len) {

        if (mPcm16kConsumers != null && mPcm16kConsumers.size() > 0) {
            for (Supporter.Pcm16kConsumer consumer : mPcm16kConsumers) {
                byte[] pcm16kBuf = new byte[len];
                System.arraycopy(b, off, pcm16kBuf, 0, len);
                consumer.onPcm16kFeed(pcm16kBuf, len);
            }
        }
    }

    /**
     * Closes the resampler only and leaves audioRecord as it is; an IOException is logged, not
     * thrown.
     */
    public synchronized void closeInner() {
        if (innerIs != null) {
            try {
                innerIs.close();
            } catch (IOException ioe) {
                LogUtil.log(TAG + "Failed to close inner mic stream.", ioe);
            }
        }
    }

    @Override
    public synchronized void close() {
        // Returning early when no record exists makes repeated close calls harmless.
        if (audioRecord == null) {
            return;
        }

        // stop and release sit in separate try blocks, so release still runs when stop throws;
        // each failure is logged and broadcast with detail 10 or 11.
        try {
            audioRecord.stop();

        } catch (Throwable e) {
            LogUtil.log(TAG + "Failed to stop audioRecord.", e);
            //send broadcast when crash
            BroadcastHelper.getInstance().sendBroadcast(10, String.valueOf(10));
        }
        try {
            audioRecord.release();
        } catch (Throwable e) {
            LogUtil.log(TAG + "Failed to release audioRecord.", e);
            //send broadcast when crash
            BroadcastHelper.getInstance().sendBroadcast(10, String.valueOf(11));
        }

        // Cleared even when release threw, so the next createAudioRecord builds a new record.
        audioRecord = null;
    }

    @Override
    public void setOnErrorListener(AudioRecorder.OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    private void notifyError(int errCode) {
        if (mErrorListener != null) {
            mErrorListener.onError(errCode);
        }
    }

    /**
     * Gives the caller a new 320-byte array that read8kFrame can fill with one 8 kHz frame.
     */
    public static byte[] create8kPcmFrameBuffer() {
        return new byte[FRAME_SIZE_FOR_8K_PCM];
    }

}
