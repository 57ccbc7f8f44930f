package com.privinex.chat;

/**
 * 发流参数：本地画面显示在哪个视频框
 */
public class StreamConfig {
    private final CallSurfaceView videoView;

    public StreamConfig(CallSurfaceView videoView) {
        this.videoView = videoView;
    }

    public CallSurfaceView getVideoView() {
        return videoView;
    }
}
