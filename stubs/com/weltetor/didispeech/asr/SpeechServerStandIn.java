package com.weltetor.didispeech.asr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the speech recognition server, which can't be had here. It keeps one session per
 * open call and takes the 16-bit PCM fed to it, but has no recogniser: a finished session answers
 * with the audio it heard (its length in ms) and "no valid speech" (3005).
 */
public class SpeechServerStandIn {
    public static final int ERROR_NO_SPEECH = 3005;

    public static Session open(JSONObject params) {
        int rate = params.optInt(DidiConstant.KEY_SAMPLE, 16000) == 8000 ? 8000 : 16000;
        return new Session(params.optString("pid"), rate);
    }

    public static class Session {
        public final String sessionId = UUID.randomUUID().toString();
        public final String pid;
        public final int rate;
        private long bytes;
        private boolean closed;

        Session(String pid, int rate) {
            this.pid = pid;
            this.rate = rate;
        }

        public synchronized void feed(byte[] data, int length) {
            if (!closed) {
                bytes += length;
            }
        }

        public synchronized JSONObject finish() {
            closed = true;
            JSONObject result = new JSONObject();
            try {
                result.put("sid", sessionId);
                result.put("pid", pid);
                result.put("audio_ms", bytes * 1000 / (rate * 2L));
                result.put("error", ERROR_NO_SPEECH);
            } catch (JSONException ignored) {
            }
            return result;
        }

        public synchronized void close() {
            closed = true;
        }
    }
}
