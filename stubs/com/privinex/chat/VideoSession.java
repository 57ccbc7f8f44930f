package com.privinex.chat;

import com.privinex.base.callback.ValueCallBack;

/**
 * Stand-in for the chat SDK's video session, a client of the call server, which can't be had
 * here: preparing a session hears a network error (AccountManager.ERROR_NETWORK); whether a video
 * page is active is kept.
 */
public final class VideoSession {
    private boolean videoActive;

    VideoSession() {
    }

    public void prepare(ValueCallBack callBack) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no call server here to prepare a video session");
        }
    }

    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
    }

    public boolean isVideoActive() {
        return videoActive;
    }
}
