package com.weltetor.speechdetect.vad;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech detector's native voice activity detection library, which can't be had
 * here. It keeps the parameters it is given and tells speech from silence by the mean amplitude
 * of the last audio fed (status 1 speech, 0 silence); it has none of the engine's models.
 * Parameter 0 sets that amplitude threshold (default 500); a negative parameter id is refused.
 */
public class vadJni {

    static final int PARAM_THRESHOLD = 0;
    static final int ERROR_BAD_PARAM = -1;

    private final Map<Integer, Integer> params = new HashMap<>();
    private int status;
    private int lastError;

    public int getStatus() {
        return status;
    }

    public int reset() {
        status = 0;
        lastError = 0;
        return 0;
    }

    public int processFrame(byte[] speech, int resultLen) {
        return status;
    }

    public int getLastError() {
        return lastError;
    }

    public int getVersion() {
        return 1;
    }

    public int feedAudio(short[] samples, int count) {
        long sum = 0;
        for (int i = 0; samples != null && i < count; i++) {
            sum += Math.abs(samples[i]);
        }
        Integer threshold = params.get(PARAM_THRESHOLD);
        status = count > 0 && sum / count > (threshold != null ? threshold : 500) ? 1 : 0;
        return 0;
    }

    public int setParam(int key, int value) {
        if (key < 0) {
            lastError = ERROR_BAD_PARAM;
            return ERROR_BAD_PARAM;
        }
        params.put(key, value);
        return 0;
    }
}
