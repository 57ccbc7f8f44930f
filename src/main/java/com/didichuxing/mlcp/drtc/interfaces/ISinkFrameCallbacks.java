/*
 * Callback that receives each decoded WebRTC video frame handed to a sink.
 */
package com.didichuxing.mlcp.drtc.interfaces;

import org.webrtc.VideoFrame;

public interface ISinkFrameCallbacks {
  void onFrame(VideoFrame frame);
}
