/*
 * Sends call analytics events through Omega.trackEvent, each carrying a shared static extras map.
 * setAppId, setUserId and setBizId store keys that stay in that map and go along with every later
 * event. Each track method adds its own mode, consume or duration keys just for its event and
 * removes them afterwards. A static CallingSession records the join time and the success or leave
 * time, so a join call must come first for the reported durations to mean anything.
 */
package com.didichuxing.mlcp.drtc.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaHelper {
    public static final String JOIN_EVENT                 = "tech_drtc_audio_join";
    public static final String LEAVE_EVENT                = "tech_drtc_audio_leave";
    public static final String INIT_SESSION_FAILED_EVENT  = "tech_drtc_audio_init_session_failed";
    public static final String CALL_SUCCESS_EVENT         = "tech_drtc_audio_call_success";
    public static final String JOIN_FAILED_EVENT          = "tech_drtc_audio_join_failed";
    public static final String MEDIA_DISCONNECT_EVENT     = "tech_drtc_audio_media_disconnect";

    /**
     * Holds epoch-millisecond stamps. Both start at 0, so a duration computed before any join
     * equals the raw end time.
     */
    public static class CallingSession {
        public long    startTime;
        public long    endTime;

        public CallingSession(EmptyHolderQ holder) {
            this();
        }

        public CallingSession() {
        }

        public static void setEndTime(CallingSession session, long endTime) {
            session.endTime = endTime;
        }

        public static void setStartTime(CallingSession session, long startTime) {
            session.startTime = startTime;
        }

        public long durationMillis() {
            return endTime - startTime;
        }

        /**
         * Integer division truncates: start 1000 and end 4500 give 3500 ms from durationMillis but
         * only 3 s here.
         */
        public long durationSeconds() {
            return (endTime - startTime) / 1000;
        }
    }

    /**
     * Static and mutable, shared by every caller. The track methods remove only the keys they
     * added, so the identity keys set earlier stay.
     */
    public static Map<String, Object> extras = new HashMap<>();
    public static CallingSession      session = new CallingSession();

    public static void trackSipJoin() {
        CallingSession.setStartTime(session, System.currentTimeMillis());
        extras.put("mode", "SIP");
        Omega.trackEvent(JOIN_EVENT, extras);
        extras.remove("mode");
    }

    public static void trackSipCallSuccess() {
        CallingSession.setEndTime(session, System.currentTimeMillis());
        // consume is the milliseconds since the latest join in either mode, because SIP and VoIP
        // share one session.
        extras.put("consume", session.durationMillis());
        extras.put("mode", "SIP");
        Omega.trackEvent(CALL_SUCCESS_EVENT, extras);
        extras.remove("consume");
        extras.remove("mode");
    }

    public static void trackSipJoinFailed() {
        extras.put("mode", "SIP");
        Omega.trackEvent(JOIN_FAILED_EVENT, extras);
        extras.remove("mode");
    }

    public static void trackVoipJoin() {
        CallingSession.setStartTime(session, System.currentTimeMillis());
        extras.put("mode", "VoIP");
        Omega.trackEvent(JOIN_EVENT, extras);
        extras.remove("mode");
    }

    public static void trackVoipCallSuccess() {
        CallingSession.setEndTime(session, System.currentTimeMillis());
        extras.put("consume", session.durationMillis());
        extras.put("mode", "VoIP");
        Omega.trackEvent(CALL_SUCCESS_EVENT, extras);
        extras.remove("consume");
        extras.remove("mode");
    }

    public static void trackVoipJoinFailed() {
        extras.put("mode", "VoIP");
        Omega.trackEvent(JOIN_FAILED_EVENT, extras);
        extras.remove("mode");
    }

    public static void trackSipLeave() {
        CallingSession.setEndTime(session, System.currentTimeMillis());
        // duration is reported in whole seconds, unlike consume, which is in milliseconds.
        extras.put("duration", session.durationSeconds());
        extras.put("mode", "SIP");
        Omega.trackEvent(LEAVE_EVENT, extras);
        extras.remove("duration");
        extras.remove("mode");
    }

    public static void trackVoipLeave() {
        CallingSession.setEndTime(session, System.currentTimeMillis());
        extras.put("duration", session.durationSeconds());
        extras.put("mode", "VoIP");
        Omega.trackEvent(LEAVE_EVENT, extras);
        extras.remove("duration");
        extras.remove("mode");
    }

    /**
     * No mode key is added, so both events carry only the keys already present in extras.
     */
    public static void trackInitSessionFailed() {
        Omega.trackEvent(INIT_SESSION_FAILED_EVENT, extras);
        Omega.trackEvent(JOIN_FAILED_EVENT, extras);
    }

    public static void trackSipMediaDisconnect() {
        extras.put("mode", "SIP");
        Omega.trackEvent(MEDIA_DISCONNECT_EVENT, extras);
        extras.remove("mode");
    }

    public static void trackVoipMediaDisconnect() {
        extras.put("mode", "VoIP");
        Omega.trackEvent(MEDIA_DISCONNECT_EVENT, extras);
        extras.remove("mode");
    }

    /**
     * Stays in extras and goes with every later event until it is set again.
     */
    public static void setAppId(String appId) {
        extras.put("app_id", appId);
    }

    public static void setUserId(String userId) {
        extras.put("uid", userId);
    }

    public static void setBizId(String bizId) {
        extras.put("biz_id", bizId);
    }
}
