/*
 * Callback type for the user's answer, reject or hang-up on the call window.
 */
package com.didi.hummerx2.internal.drtc;

public interface OnRTCWindowCallback {

    void onUserAnswer();

    void onUserRejectAnswer();

    void onUserHangUp();
}
