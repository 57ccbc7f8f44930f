/*
 * Lists the call events HMXIDrtcService forwards to script: join outcome, remote joins and leaves,
 * errors, camera permission, network quality and session end.
 */
package com.didi.hummerx2.internal.drtc;

public interface OnRTCCallingListener {

    void onJoinSuccess(boolean isLocal, int statusCode);

    void onDisconnectedByError(String tag);

    void onRemoteLeave(String strUid, int statusCode);

    void onRemoteJoined(String strUid, int statusCode);

    void onCameraNoPermission();

    void onJoinFailed(String tag);

    void onNetworkQuality(int quality);

    void onSessionDestroy();

}
