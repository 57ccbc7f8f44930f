package com.didi.sdk.audiorecorder.speechdetect.proxy;

import android.content.Context;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrEncoderWithDiAmrLib;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrEncoderWithDiAmrLibV2;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.speechdetect.TTServerWrapper;
import com.didi.sdk.audiorecorder.speechdetect.tts.TTSDataTransferClient;
import com.didi.sdk.audiorecorder.utils.ByteArrayAllocator;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 支持返回 tts 的代理类
 */
public class ACEDetectProxy extends DefaultDetectProxy {

    private static final String TAG = "ACEDetectProxy -> ";
    private TTSDataTransferClient mTtsDataClient;
    private final TTSDataBuffer mTTSDataBuffer = new TTSDataBuffer();
    private Supporter.Pcm8kConsumer mPcm8kConsumer;

    /**
     * 用于 ****-ace library 的 TTS 数据转发数据缓冲块
     */
    public static class TTSDataBuffer {

        /**
         * Chunks are kept whole in arrival order and dropped once fully read, so the next unread
         * byte is at srcOffset in the first chunk; totalAvailable counts bytes still unread across
         * all chunks.
         */
        private List<byte[]> src = Collections.synchronizedList(new LinkedList<byte[]>());
        private int totalAvailable;
        private int srcOffset;

        private TTSDataBuffer() {
        }

        /**
         * The array is stored, not copied, so the caller must not reuse it; size is added to the
         * count even if it differs from the array length.
         */
        private synchronized void add(byte[] dst, int size) {
            src.add(dst);
            totalAvailable += size;
        }

        /**
         * Resets the read offset together with the list so a later frame never starts part-way
         * into a new chunk.
         */
        private synchronized void clear() {
            LogUtil.log(TAG, "clear");
            if (src != null) {
                src.clear();
            }
            srcOffset = 0;
            totalAvailable = 0;
        }

        /**
         * 获取 TTS 数据
         *
         * @return 返回从 tts 服务接收的 tts 音频数据
         */
        public synchronized byte[] getFrame() {
            // Nothing buffered: the shared silent frame is returned rather than null.
            if (totalAvailable <= 0) {
                return IDetectProxy.EMPTY_TTS_FRAME;
            }
            // A failed allocation also falls back to the silent frame, leaving buffered data for
            // the next call.
            byte[] frame = ByteArrayAllocator.allocate(TTS_FRAME_SIZE);
            if (frame == null) {
                return IDetectProxy.EMPTY_TTS_FRAME;
            }
            int dstOffset = 0;
            int len;
            byte[] srcBytes;
            // Fills one frame from as many chunks as needed. Example: chunks of 400 and 500 bytes
            // give a first frame of 400 plus 240, dropping the first chunk and leaving srcOffset
            // 240 in the 500-byte chunk.
            do {
                srcBytes = src.get(0);
                len = srcBytes.length - srcOffset;
                len = Math.min(len, TTS_FRAME_SIZE - dstOffset);
                System.arraycopy(srcBytes, srcOffset, frame, dstOffset, len);
                dstOffset += len;
                totalAvailable -= len;
                // Chunk fully consumed, so drop it and start at the beginning of the next one;
                // otherwise stay in it at the new offset.
                if (len == srcBytes.length - srcOffset) {
                    srcOffset = 0;
                    src.remove(0);
                } else {
                    srcOffset += len;
                }
            }
            while (totalAvailable > 0 && dstOffset < TTS_FRAME_SIZE);
            return frame;
        }
    }

    public ACEDetectProxy(Context context) {
        super(context);
    }

    /**
     * 清空 ****-ace 内 tts 缓存
     */
    public void clearTtsDataCache() {
        mTTSDataBuffer.clear();
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public void connectToTtsServer(String ttsServerName) {
        LogUtil.log(TAG, "connectToTtsServer: " + ttsServerName);
        if (mTtsDataClient == null) {
            // Only the first call creates the client and listener; later calls just switch the
            // server name.
            mTtsDataClient = new TTSDataTransferClient(ttsServerName, 6400, new TTSDataTransferClient.SocketDataListener() {
                @Override
                public void onReceiveTTSData(byte[] data, int len) {
                    if (data != null && data.length > 0 && len > 0) {
                        // TTS data is buffered only while detection is ready; anything received in
                        // other states is dropped.
                        if (mState == DefaultDetectProxy.State.DETECT_READY) {
                            mTTSDataBuffer.add(data, len);
                        }
                    }
                }
            });
        } else {
            mTtsDataClient.updateServerName(ttsServerName);
        }
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public void getTtsServerName(DataTransferServer.AcquireServerNameCallback cb) {
        new TTServerWrapper().getTTServerName(cb);
    }

    @Override
    public void handle8kPcmFrame(byte[] data, int len) {
        if (mPcm8kConsumer != null) {
            // The encoder is handed the current detect client on every frame, since the client is
            // created later on a worker thread.
            if (mPcm8kConsumer instanceof AmrEncoderWithDiAmrLibV2) {
                ((AmrEncoderWithDiAmrLibV2) mPcm8kConsumer).setSpeechDetectClient(
                        mSpeechDetectClient);
            } else if (mPcm8kConsumer instanceof AmrEncoderWithDiAmrLib) {
                ((AmrEncoderWithDiAmrLib) mPcm8kConsumer).setSpeechDetectClient(
                        mSpeechDetectClient);
            }
            // With no consumer set, 8k frames are ignored here and not passed to the detect client
            // as the base class does.
            mPcm8kConsumer.onPcm8kFeed(data, len);
        }
    }

    @Override
    public void onDetectStart() {
        // The TTS connection follows the detection lifecycle: connect when detection becomes
        // ready, disconnect when it stops.
        super.onDetectStart();
        if (mTtsDataClient != null) {
            LogUtil.log(TAG, "onDetectStart, start to connect to tts server.");
            mTtsDataClient.connect();
        }
    }

    @Override
    public void onDetectStop() {
        super.onDetectStop();
        if (mTtsDataClient != null) {
            LogUtil.log(TAG, "onDetectStop, start to disconnect from tts server.");
            mTtsDataClient.disconnect();
        }
    }

    /**
     * 设置 Pcm8kConsumer
     *
     * @see com.didi.sdk.audiorecorder.helper.recorder.Supporter.Pcm8kConsumer
     */
    public void setPcm8kConsumer(Supporter.Pcm8kConsumer consumer) {
        mPcm8kConsumer = consumer;
    }
}
