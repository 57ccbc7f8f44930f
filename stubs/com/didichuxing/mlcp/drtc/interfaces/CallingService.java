package com.didichuxing.mlcp.drtc.interfaces;

import android.content.Context;

import com.didichuxing.mlcp.drtc.enums.DrtcMode;
import com.didichuxing.mlcp.drtc.models.DRTCSIPModel;

import org.webrtc.SurfaceViewRenderer;

/**
 * Stand-in for the DRTC SDK (outside real-time call engine, not served): joining and leaving a call.
 * A service carries one kind of call: the media call (joinRTCSession with renderers) or the SIP
 * voice call (joinRTCSession with a DRTCSIPModel, DTMF); the other kind's calls refuse (-1) or are dropped.
 */
public interface CallingService {
    void addListener(CallingServiceListener listener);

    void removeListener(CallingServiceListener listener);

    default void joinRTCSession(Context context, SurfaceViewRenderer localRenderer, long sessionId, String displayName,
                                String password, DrtcMode mode) {
        // A SIP voice service carries no media call; the media service overrides this.
    }

    /** 0 once the SIP call's join has begun. */
    default int joinRTCSession(DRTCSIPModel sipModel) {
        return -1;
    }

    /** 0 once the call is left (leaving when no call is held is no error). */
    default int leaveRTCSession() {
        return 0;
    }

    default void setupRemoteVideo(SurfaceViewRenderer remoteRenderer) {
    }

    default void sendDTMF(String dtmfTag) {
    }
}
