package com.privinex.chat;

/**
 * 呼叫参数：是否视频，音视频是否静音
 */
public class CallOptions {
    public boolean video;
    public boolean audioMuted;
    public boolean videoMuted;
}
