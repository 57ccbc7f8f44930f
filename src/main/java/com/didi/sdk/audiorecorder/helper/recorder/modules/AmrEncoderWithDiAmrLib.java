/*
 * Encodes 8 kHz PCM frames to AMR on one background thread and passes each result on. onPcm8kFeed
 * only enqueues; run, submitted by performStart, takes frames in order, and handleFrame converts
 * each with an AmrHelper, gives the bytes to the AMR consumer and then forwards the PCM to the
 * speech detector. performStart creates a fresh AmrHelper before the loop starts, and performStop
 * closes and drops it, so frames handled after a stop produce nothing.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AmrHelper;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.utils.ByteArrayAllocator;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.weltetor.speechdetect.SpeechDetectClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * AMR编码，通过列队实现异步化机制
 */
@SuppressWarnings("all")
public class AmrEncoderWithDiAmrLib extends AmrEncoderFactory.AbsAmrEncoder implements Runnable {

    private static final String TAG = "AmrEncoder -> ";

    private AmrHelper mAmrHelper;
    private Supporter.AmrConsumer mAmrConsumer;
    /**
     * Volatile so a client set from another thread is seen by the encoder thread without locking.
     */
    private volatile SpeechDetectClient mSpeechDetectClient;
    /**
     * EMPTY_TTS_FRAME is 640 zero bytes, allocated once and sent unchanged with every PCM frame to
     * the speech detector.
     */
    private int TTS_FRAME_SIZE = 640;
    private byte[] EMPTY_TTS_FRAME = new byte[TTS_FRAME_SIZE];
    private final LinkedBlockingQueue<byte[]> mPcmFrames = new LinkedBlockingQueue<>();
    /**
     * One thread, so only one worker loop runs at a time and frames are encoded in queue order.
     */
    private ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "didi-recorder-processor-amr_encoder");
        }
    });

    public AmrEncoderWithDiAmrLib() {
        LogUtil.log(TAG + "create");
    }


    /**
     * The output array is sized to the PCM frame's length; a null from the allocator drops the
     * frame.
     */
    private void handleFrame(byte[] frame) {
        byte[] amr = ByteArrayAllocator.allocate(frame.length);
        if (amr == null) {
            return;
        }
        int encodeLen = 0;//编码返回的amr码字节数
        try {
            if (mAmrHelper != null && !mAmrHelper.isClosed()) {
                encodeLen = mAmrHelper.convert(frame, amr);
            }
        } catch (Throwable ex) {
            LogUtil.log(TAG + "handleFrame -> Failed to convert pcm to amr.", ex);
        }
        // encodeLen stays 0 when the helper is null or closed or convert throws, so the frame is
        // logged and dropped; for example, after performStop nulls the helper every remaining
        // frame ends here.
        if (encodeLen <= 0) {
            LogUtil.log(TAG, "handleFrame -> illegal encodedLength : " + encodeLen);
            return;
        }

        // The speech detector is fed only when a consumer exists, and it gets the consumer's
        // return value as 1 for true or 0 for false.
        if (mAmrConsumer != null) {
            boolean feed = mAmrConsumer.onAmrFeed(amr, encodeLen);
            //把pcm送给端点检测
            if (mSpeechDetectClient != null) {
                mSpeechDetectClient.sendData(frame, EMPTY_TTS_FRAME, feed ? 1 : 0);
            }
        }
    }

    @Override
    public void onPcm8kFeed(@NonNull byte[] stream, int size) {
        // The size argument is not read and the array is queued by reference, so the caller must
        // not reuse it while it waits; the queue is unbounded and grows if encoding falls behind.
        mPcmFrames.add(stream);
    }

    @Override
    public boolean performStart() {
        // A new helper per start because performStop closes and discards the previous one; the
        // queue is cleared before the loop is submitted so frames left from an earlier run are not
        // encoded.
        mAmrHelper = new AmrHelper();
        mPcmFrames.clear();
        EXECUTOR.execute(this);
        return true;
    }

    @Override
    public void performStop() {
        try {
            // Close failures are ignored; the helper is nulled either way, which makes handleFrame
            // drop any later frames.
            mAmrHelper.close();
        } catch (Exception e) {
        } finally {
            mAmrHelper = null;
        }
        mPcmFrames.clear();
    }

    public void resetDecoder(){
        if (mSpeechDetectClient != null){
            mSpeechDetectClient.sendResetDecoderMsg();
        }
    }

    @Override
    public void run() {
        // Exits once the module is no longer started, checked only between frames; take blocks
        // while the queue is empty, and an exception ends only that iteration.
        while (isStarted()) {
            try {
                byte[] frame = mPcmFrames.take();
                handleFrame(frame);
            } catch (Exception ex) {
                LogUtil.log(TAG, "failed to take frame");
            }
        }
    }

    @Override
    public void setAmrConsumer(@NonNull Supporter.AmrConsumer consumer) {
        mAmrConsumer = consumer;
    }

    public void setSpeechDetectClient(SpeechDetectClient speechDetectClient){
        mSpeechDetectClient = speechDetectClient;
    }
}
