package com.didi.speech.asr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the speech recognition engine (microphone capture and the recognition server),
 * which can't be had here. It keeps one session at a time and reports its states on the main
 * thread: ready on start, stopped on stop, and then "no valid speech captured" (3005), since it
 * hears nothing. Cancel ends the session silently.
 */
public class VoiceRecognitionClient {

    static final int STATUS_READY = 1001;
    static final int STATUS_STOPPED = 1005;
    static final int ERROR_NO_SPEECH = 3005;

    private static VoiceRecognitionClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceClientStatusChangeListener listener;
    private Intent params;

    private VoiceRecognitionClient() {
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    /**
     * Starts a session with the caller's parameters (pid, sounds, vad_is_on, app_param); a
     * session still open is cancelled first.
     */
    public synchronized void startRecognition(Intent params, final VoiceClientStatusChangeListener listener) {
        cancelRecognition();
        this.params = params;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClientStatusChange(STATUS_READY, null);
            }
        });
    }

    public synchronized void stopRecognition() {
        final VoiceClientStatusChangeListener l = listener;
        listener = null;
        params = null;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onClientStatusChange(STATUS_STOPPED, null);
                l.onError(ERROR_NO_SPEECH / 1000, ERROR_NO_SPEECH, null);
            }
        });
    }

    public synchronized void cancelRecognition() {
        listener = null;
        params = null;
    }
}
