package com.weltetor.foundation.teleporterclient.lib;

/**
 * 房间属性：加入房间时是否开启音频与视频。
 */
public class RoomOptions {
    private boolean audioEnabled;
    private boolean videoEnabled;

    public RoomOptions setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        return this;
    }

    public RoomOptions setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
