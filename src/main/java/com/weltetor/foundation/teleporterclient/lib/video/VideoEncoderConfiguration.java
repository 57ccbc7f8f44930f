package com.weltetor.foundation.teleporterclient.lib.video;

/**
 * 本地视频编码参数：帧率与码率（bps）。
 */
public class VideoEncoderConfiguration {
    /** The value the driver app's TeleporterHelper hands to e(...); it is only kept. */
    public static final int f = 0;
    private int frameRate;
    private int bitrate;
    private int e = f;

    /** A third setting, kept as given (see f). */
    public void e(int value) {
        this.e = value;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
