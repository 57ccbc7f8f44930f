package imip.com.csd.util;

import com.privinex.chat.MediaStream;

import imip.com.csd.custom.CustomVideoView;

/**
 * 视频页上的一路流和显示它的视频框
 */
public class StreamItem {
    public MediaStream stream;
    public CustomVideoView videoView;
}
