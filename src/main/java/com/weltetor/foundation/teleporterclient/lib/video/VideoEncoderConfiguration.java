package com.weltetor.foundation.teleporterclient.lib.video;

/**
 * 本地视频编码参数：帧率与码率（bps）。
 */
public class VideoEncoderConfiguration {
    private int frameRate;
    private int bitrate;

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
