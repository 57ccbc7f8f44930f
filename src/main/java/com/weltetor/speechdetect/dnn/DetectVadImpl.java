/*
 * Runs a native voice-activity detector over a PCM input stream on its own worker thread, and
 * passes each chunk it releases to a consumer tagged with a speech status. start initialises the
 * detector from a model path and launches VadAudioTask. That task reads 1024-byte blocks, feeds
 * them to the detector, maps the returned state to READY, BEGIN or END, and pulls back at most one
 * frame per block. The idle flag is shared by callers and the worker: start runs only while idle,
 * and stop closes the stream and sets idle, which ends the loop. The stream, consumer and listener
 * setters must be called before start.
 */
package com.weltetor.speechdetect.dnn;

import com.weltetor.didispeech.jni.DnnJni;
import com.weltetor.speechdetect.framework.utils.SpeechLogger;
import com.weltetor.speechdetect.framework.utils.SpeechStreamUtil;
import com.didi.speech.newAsr.VadInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * dnn 的vad检测一版代码
 *
 */
public class DetectVadImpl {

    public final String logTag = "DetectVadImpl--->";
    private InputStream inputStream;
    public DetectVadIn.VADConsumer consumer;
    public DetectVadIn.OnErrorListener errorListener;

    /**
     * Reset to DEFAULT at the end of every loop pass, so a status reaches the consumer only with
     * the chunk from the pass that set it.
     */
    public VadInputStream.SpeechStatus speechStatus = VadInputStream.SpeechStatus.DEFAULT;

    public final int bufferSize = 1024;
    public final byte[] buffer = new byte[bufferSize];

    /**
     * Volatile because start and stop change it on caller threads while the worker polls it.
     */
    public volatile boolean idle = true;
    private DnnJni dnn = new DnnJni();
    /**
     * Integer.MIN_VALUE means no detector state has been seen since the last reset.
     */
    public int lastState = Integer.MIN_VALUE;
    private int frameLength;
    private Executor executor = Executors.newSingleThreadExecutor();

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setErrorListener(DetectVadIn.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setConsumer(DetectVadIn.VADConsumer consumer) {
        this.consumer = consumer;
    }

    public void start(String mPath) {
        if (!idle)
            return;
        // The lock is the class object, so start and stop are serialised across all instances, and
        // the second idle check keeps two racing starts from both initialising.
        synchronized (DetectVadImpl.class) {
            if (!idle)
                return;
            int res = dnn.init(mPath);
            if (res != 0) {
                SpeechLogger.e("the vad  init==isError==");
                errorListener.onError(0, "vad init");
                return;
            }
            frameLength = dnn.getFrameLength(bufferSize);
            reset();
            idle = false;
            executor.execute(new VadAudioTask());
        }
    }

    public void stop() {
        synchronized (DetectVadImpl.class) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            idle = true;
        }
    }

    public void reset() {
        dnn.reset();
        lastState = Integer.MIN_VALUE;
        speechStatus = VadInputStream.SpeechStatus.DEFAULT;
    }

    public class VadAudioTask implements Runnable {

        @Override
        public void run() {
            try {
                while (!idle && inputStream != null) {
                    int readn = SpeechStreamUtil.readStreamFully(inputStream, buffer, 0, buffer.length);
                    // A short read is taken as end of stream; the state mapping below may still
                    // replace this END.
                    if (readn < buffer.length) {
                        speechStatus = VadInputStream.SpeechStatus.END;
                    }
                    int ret = dnn.sendData(buffer, readn);

                    if (ret != 0) {
                        SpeechLogger.e("the send data is error==" + ret);
                        errorListener.onError(11, "data send");
                    }
                    // 根据dnn返回的状态更新语音状态
                    int state = dnn.getState();
                    // Only transitions set a status: a first state of 0 gives READY, moving from 0
                    // or from no state to 1 or 2 gives BEGIN, and 6 gives END; state 3 resets and
                    // skips output and the lastState update.
                    if (lastState == Integer.MIN_VALUE && state == 0) {
                        speechStatus = VadInputStream.SpeechStatus.READY;
                    } else if ((lastState == 0 || lastState == Integer.MIN_VALUE) &&
                            (1 == state || 2 == state)) {
                        speechStatus = VadInputStream.SpeechStatus.BEGIN;
                    } else if (6 == state) {
                        speechStatus = VadInputStream.SpeechStatus.END;
                    } else if (state == 3) {
                        reset();
                        continue;
                    }
                    lastState = state;

                    byte[] data = new byte[frameLength];
                    ret = dnn.getData(data, data.length);
                    // Zero output without END just waits for the next block, while a negative
                    // result stops the loop and reports error 22.
                    if (ret <= 0 && speechStatus != VadInputStream.SpeechStatus.END) {
                        if (ret < 0) {
                            idle = true;
                            errorListener.onError(22, "data get ");
                        }
                    } else {
                        // 结束时没有数据也输出一段
                        if (ret == 0 && speechStatus == VadInputStream.SpeechStatus.END) {
                            // Forces a 10-byte chunk from the fresh frame buffer, so the consumer
                            // still sees END.
                            ret = 10;
                        }
                        byte[] temp = new byte[ret];
                        System.arraycopy(data, 0, temp, 0, ret);
                        consumer.onVadData(temp, temp.length, speechStatus);
                    }
                    speechStatus = VadInputStream.SpeechStatus.DEFAULT;
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                // A read failure after stop has already set idle is not reported.
                if (!idle) {
                    idle = true;
                    errorListener.onError(22, "data get ");
                }
            } finally {
                SpeechLogger.i(logTag+"the  vad detect == is stop");
                // Runs however the loop ends, so the native detector is freed on exit or
                // exception.
                dnn.release();
            }
        }
    }

}
