package com.didichuxing.mlcp.drtc.interfaces;

import android.content.Context;

import com.didichuxing.mlcp.drtc.enums.DrtcMode;

import org.webrtc.SurfaceViewRenderer;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): joining and leaving a call. */
public interface CallingService {
    void addListener(CallingServiceListener listener);

    void removeListener(CallingServiceListener listener);

    void joinRTCSession(Context context, SurfaceViewRenderer localRenderer, long sessionId, String displayName,
                        String password, DrtcMode mode);

    /** 0 once the call is left. */
    int leaveRTCSession();

    void setupRemoteVideo(SurfaceViewRenderer remoteRenderer);
}
