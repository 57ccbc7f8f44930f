/*
 * Feeds audio from the inherited input stream through the native detector and forwards its output
 * to the consumer tagged with a speech status. start initializes the detector, resets state and
 * launches a loop that reads a buffer, sends it, maps the detector state to a status and pulls
 * output, releasing the detector when the loop ends.
 */
package com.weltetor.didispeech.model;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.jni.DnnJni;
import com.weltetor.didispeech.util.VoiceTaskHelper;

public class VadAudioModelImpl extends VadModel {

    public DnnJni dnnJni = new DnnJni();

    /**
     * Integer.MIN_VALUE means no detector state has been read since the last reset, which marks
     * the first frame.
     */
    public int lastResult = Integer.MIN_VALUE;

    //    每次分配的输出缓冲区大小
    public int bufferSize;


    public VadAudioModelImpl(int bufferSize) {
        super(bufferSize);
    }

    public void resetState() {
        dnnJni.reset();
        lastResult = Integer.MIN_VALUE;
        status = SpeechStatus.DEFAULT;
    }


    @Override
    public void start(String params) {
        if (stopped) {
            synchronized (VadModel.class) {
                if (stopped) {
                    // A nonzero result leaves stopped true, so a later start call tries again.
                    int res = dnnJni.init(params);
                    if (res != 0) {
                        SpeechLogger.error("the vad  init==isError==4000");
                        errorListener.onError(4000, "vad init is error");
                        return;
                    }
                    resetState();
                    // The constructor argument goes only to the superclass; output arrays are
                    // sized from this detector value instead.
                    bufferSize = dnnJni.getFrameLength(5120);
                    stopped = false;
                    VoiceTaskHelper.getInstance().execute(new VadAudioTask());
                }
            }
        }
    }

    public class VadAudioTask implements Runnable {

        @Override
        public void run() {
            try {
                while (!stopped) {
                    int readSize = SpeechStreamUtil.readStreamUpTo(inputStream, buffer, 0, buffer.length);

                    if (readSize < buffer.length) {
                        status = SpeechStatus.END;
                    }

                    int ret = dnnJni.sendData(buffer, readSize);

                    if (ret != 0) {
                        SpeechLogger.error("the send data is error==" + ret);
                        errorListener.onError(4004, "vad send data is error");
                    }

                    int asrStatus = dnnJni.getState();

                    // State 0 on the first frame gives READY; 1 or 2 after state 0 or the first
                    // frame gives BEGIN; 6 gives END and stops; 3 gives ERR. Other cases keep the
                    // status from the read step: END after a short read, else DEFAULT.
                    if (lastResult == Integer.MIN_VALUE && asrStatus == 0) {
                        status = SpeechStatus.READY;
                    } else if ((lastResult == 0 || lastResult == Integer.MIN_VALUE) && (1 == asrStatus || 2 == asrStatus)) {
                        status = SpeechStatus.BEGIN;
                    } else if (6 == asrStatus) {
                        status = SpeechStatus.END;
                        stopped = true;
                    } else if (asrStatus == 3) {
                        status = SpeechStatus.ERR;
                        errorListener.onError(4002, "no speech");
                    }

                    lastResult = asrStatus;
                    byte[] writeBuffer = new byte[bufferSize];
                    int len = dnnJni.getData(writeBuffer, bufferSize);

                    if (len > 0 || status == SpeechStatus.END) {

                        // An END with no output still sends a 10-byte chunk from the fresh
                        // zero-filled array, so the consumer receives the END status.
                        if (len == 0 && status == SpeechStatus.END) {
                            len = 10;
                        }
                        byte[] array = new byte[len];
                        System.arraycopy(writeBuffer, 0, array, 0, array.length);
                        consumer.onVadData(array, array.length, status);

                    } else if (len < 0) {
                        stopped = true;
                        errorListener.onError(4003, "vad get data is error");
                    } else if (status == SpeechStatus.ERR) {
                        consumer.onVadData(null, 0, status);
                        stopped = true;
                    }

                    // Reset each pass so a status applies only to the chunk it came with.
                    status = SpeechStatus.DEFAULT;
                }
            } finally {
                SpeechLogger.info("VadModel--->the  vad detect == is stop");
                dnnJni.release();
            }

        }
    }

}
