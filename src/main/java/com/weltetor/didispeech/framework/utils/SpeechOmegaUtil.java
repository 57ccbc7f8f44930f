package com.weltetor.didispeech.framework.utils;

import com.didichuxing.omega.sdk.Omega;
import com.weltetor.didispeech.upload.SceneCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega event reporting utility.
 */
public class SpeechOmegaUtil {
    public static final String SDK_STATISTICS_EVENT = "tech_bach_recognize_sdk_statistics";

    /**
     * Inject the holder
     */
    public static class Holder {
        public static final SpeechOmegaUtil INSTANCE = new SpeechOmegaUtil();

        /**
         * The holder class loads on first use, which gives lazy creation that is safe across
         * threads.
         */
        public static SpeechOmegaUtil getInstance() {
            return INSTANCE;
        }
    }

    public static final SpeechOmegaUtil getInstance() {
        return Holder.getInstance();
    }

    /**
     * Reports the SDK statistics, only for PIDs listed in the ASR omega toggle.
     *
     * @param pid           product id
     * @param sid           session id
     * @param fileId        file id
     * @param vadStatus     VAD status
     * @param sdkStatus     SDK status
     * @param asrStatus     ASR status
     * @param orderId       order id
     */
    public void trackSdkStatistics(String pid, String sid, String fileId, int vadStatus, int sdkStatus, int asrStatus, String orderId) {
        // Only reports for pids listed under the ASR omega toggle.
        if (!SpeechApolloUtil.isAsrPidListed(pid)) return;
        final Map<String, Object> map = new HashMap<>();

        map.put("pid", pid);
        map.put("file_id", fileId);
        map.put("sid", sid);
        map.put("vad_status", vadStatus);
        map.put("sdk_status", sdkStatus);
        map.put("asr_status", asrStatus);
        map.put("order_id", orderId);

        Omega.trackEvent(SDK_STATISTICS_EVENT, map);
    }

    /**
     * Reports the end of a recording.
     * @param max_count error code
     * @param errorStatus result
     * @param fid file id
     * @param duration recording duration
     * @param type type
     * @param orderId order id
     * @param xtype xtype
     * @param command SceneCommand
     */
    public void trackEndRecording(int max_count, int errorStatus, String fid, long duration, int type, String orderId, String xtype, SceneCommand command) {
        final Map<String, Object> map = new HashMap<>();
        // command must not be null, since its fields are read right away.
        map.put("scene_id", command.mId);
        map.put("error_code", max_count);
        map.put("command", command.mCommand);
        map.put("result", errorStatus);
        map.put("fid", fid);
        map.put("duration", duration);
        map.put("type", type);
        map.put("sdkversion", "0.1.24.10");
        // Puts the same key twice; the map keeps one entry.
        map.put("error_code", max_count);
        map.put("order_id", orderId);
        map.put("xtype", xtype);

        Omega.trackEvent("wk_end_recording", map);
    }

    /**
     * Reports the wakeup duration
     *
     * @param pid pids that support wake-up
     * @param wakeUpDuration wakeup duration
     */
    public void trackWakeUpDuration(String pid, long wakeUpDuration) {
        final Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("wake_up_duration", wakeUpDuration);
        map.put("sdkversion", "0.1.24.10");

        Omega.trackEvent("tech_aispeech_wake_up_duration", map);
    }
}
