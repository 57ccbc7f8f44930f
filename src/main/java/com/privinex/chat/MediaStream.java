package com.privinex.chat;

import com.superrtc.mediamanager.EMediaDefines;
import com.superrtc.mediamanager.EMediaStream;

/**
 * 通话中的一路音视频流：流id和类型（摄像头或共享屏幕）
 */
public class MediaStream extends EMediaStream {
    public String streamId;
    public EMediaDefines.EMediaStreamType streamType;

    public MediaStream(String streamId, EMediaDefines.EMediaStreamType streamType) {
        this.streamId = streamId;
        this.streamType = streamType;
    }
}
