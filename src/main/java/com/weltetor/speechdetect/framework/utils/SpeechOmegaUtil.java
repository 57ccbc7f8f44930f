/*
 * Reports resource-update outcomes as speech_asr_update events through the Omega SDK, through one
 * shared instance reached by getInstance. Success and failure events carry the same three fields
 * and differ only in is_updated and failed_reason.
 */
package com.weltetor.speechdetect.framework.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class SpeechOmegaUtil {

    public SpeechOmegaUtil() {
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once, on the
     * first getInstance call.
     */
    public static class Holder {
        private final static SpeechOmegaUtil instance = new SpeechOmegaUtil();

        private Holder() {
        }

        public static SpeechOmegaUtil getInstance() {
            return instance;
        }
    }

    public static final SpeechOmegaUtil getInstance() {
        return Holder.getInstance();
    }

    private final boolean enabled = false;

    public void logInfo(String infoMessage) {
        if (enabled) {

        }
    }

    public void logError(String errorMessage) {
        if (enabled) {

        }
    }

    /**
     * failReason is the error code passed in by the caller. For an extraction failure that is the
     * compress error code, and for a download failure it is the callback's error code.
     */
    public void trackUpdateFailed(int failReason, int version) {
        Map<String, Object> params = new HashMap<>();
        // 下载错误码
        params.put("failed_reason", failReason);
        // 是否更新成功，0：成功；1：失败
        params.put("is_updated", 1);
        params.put("version", version);
        Omega.trackEvent("speech_asr_update", params);
    }

    public void trackUpdateSuccess(int version) {
        Map<String, Object> params = new HashMap<>();
        // 下载错误码
        params.put("failed_reason", 0);
        // 是否更新成功，0：成功；1：失败
        params.put("is_updated", 0);
        params.put("version", version);
        Omega.trackEvent("speech_asr_update", params);
    }
}
