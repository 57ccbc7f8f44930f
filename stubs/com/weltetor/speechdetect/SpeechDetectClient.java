package com.weltetor.speechdetect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the on-device word detection engine (voice activity detection and the decoder,
 * native libraries that can't be had here). It keeps the detection state and takes the audio
 * frames it is fed, but has no decoder, so it reports readiness and never a detected word.
 */
public class SpeechDetectClient {

    static final int STATUS_READY = 20000;
    /** Error reported when detection is started before init. */
    static final int ERROR_NOT_INITIALISED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechDetectStatusChangeListener listener;
    private JSONObject params = new JSONObject();
    private boolean initialised;
    private boolean detecting;
    private long bytesFed;

    private SpeechDetectClient() {
    }

    public static SpeechDetectClient newInstance(Context context) {
        return new SpeechDetectClient();
    }

    /** Returns 0 on success. */
    public synchronized int init(SpeechDetectStatusChangeListener listener, JSONObject params) {
        this.listener = listener;
        if (params != null) {
            this.params = params;
        }
        initialised = true;
        return 0;
    }

    public synchronized void startDetect(JSONObject params, final SpeechDetectStatusChangeListener listener) {
        if (params != null) {
            this.params = params;
        }
        this.listener = listener;
        final boolean ready = initialised;
        detecting = ready;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onEventStatusChange(STATUS_READY, null);
                } else {
                    listener.onError(ERROR_NOT_INITIALISED, ERROR_NOT_INITIALISED, "not initialised");
                }
            }
        });
    }

    public synchronized void stopDetect() {
        detecting = false;
    }

    /**
     * Takes one frame of microphone audio (with the frame of speech being played, for echo
     * cancelling); frames sent while not detecting are dropped.
     */
    public synchronized void sendData(byte[] data, byte[] ttsFrame, int feed) {
        if (detecting && data != null) {
            bytesFed += data.length;
        }
    }

    public synchronized void sendResetDecoderMsg() {
        bytesFed = 0;
    }

    public synchronized void updateParams(JSONObject params) {
        if (params != null) {
            this.params = params;
        }
    }
}
