/*
 * Encodes queued 8 kHz PCM to AMR on one background thread, with one AmrHelper kept for the
 * object's whole life. onPcm8kFeed enqueues frames; performStart posts a queue clear and then the
 * run loop to the same single-thread executor, so the clear finishes before the loop takes its
 * first frame. handleFrame is synchronized and rechecks isStarted, so a frame taken around a stop
 * is dropped instead of encoded. performStop only posts another clear, which waits behind a
 * running loop until that loop exits.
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
public class AmrEncoderWithDiAmrLibV2 extends AmrEncoderFactory.AbsAmrEncoder implements Runnable {

    private static final String TAG = "AmrEncoder -> ";

    private Supporter.AmrConsumer mAmrConsumer;
    private volatile SpeechDetectClient mSpeechDetectClient;
    private int TTS_FRAME_SIZE = 640;
    private byte[] EMPTY_TTS_FRAME = new byte[TTS_FRAME_SIZE];
    private final LinkedBlockingQueue<byte[]> mPcmFrames = new LinkedBlockingQueue<>();
    /**
     * Created once and reused across every start and stop; nothing in this class closes it.
     */
    private final AmrHelper mAmrHelper  = new AmrHelper();
    private final ExecutorService EXECUTOR
            = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "didi-recorder-processor-amr_encoder2");
        }
    });

    public AmrEncoderWithDiAmrLibV2() {
        LogUtil.log(TAG + "create");
    }

    /**
     * When the module is not started, the helper is closed or convert throws, encodeLen stays 0
     * and the frame is logged and dropped.
     */
    private synchronized void handleFrame(byte[] frame) {
        byte[] amr = ByteArrayAllocator.allocate(frame.length);
        if (amr == null) {
            return;
        }
        int encodeLen = 0;//编码返回的amr码字节数
        try {
            if (isStarted() && !mAmrHelper.isClosed()) {
                encodeLen = mAmrHelper.convert(frame, amr);
            }
        } catch (Throwable ex) {
            LogUtil.log(TAG + "handleFrame -> Failed to convert pcm to amr.", ex);
        }
        if (encodeLen <= 0) {
            LogUtil.log(TAG, "handleFrame -> illegal encodedLength : " + encodeLen);
            return;
        }

        // The consumer's result goes to the detector as 1 or 0; with no consumer neither step
        // runs.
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
        // Queued by reference with the size ignored; LinkedBlockingQueue rejects null, so a null
        // stream throws here.
        mPcmFrames.add(stream);
    }

    @Override
    public boolean performStart() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                mPcmFrames.clear();
            }
        });
        // Tasks run in submission order on the one thread: first the clear, then the loop.
        EXECUTOR.execute(this);
        return true;
    }

    @Override
    public void performStop() {
        // Runs on the executor thread, so while the loop is still taking frames this clear waits
        // until the loop sees isStarted false and returns.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                mPcmFrames.clear();
            }
        });
    }

    public void resetDecoder(){
        if (mSpeechDetectClient != null){
            mSpeechDetectClient.sendResetDecoderMsg();
        }
    }

    @Override
    public void run() {
        // The started state is checked both before and after the blocking take, so a frame that
        // arrives after a stop is discarded.
        while (isStarted()) {
            try {
                byte[] frame = mPcmFrames.take();
                if( frame != null && isStarted()) {
                    handleFrame(frame);
                }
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
