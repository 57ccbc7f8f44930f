package com.didichuxing.mlcp.drtc.interfaces.sfu;

import android.content.Context;

import com.didichuxing.mlcp.drtc.enums.DrtcCameraType;
import com.didichuxing.mlcp.drtc.enums.DrtcPluginRoleType;
import com.didichuxing.mlcp.drtc.enums.DrtcSupportedPlugins;
import com.didichuxing.mlcp.drtc.sdk.DrtcPluginHandle;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Per-plugin callbacks. The defaulted methods are optional notifications; the abstract ones supply
 * the configuration the plugin needs and must be implemented.
 */
public interface IDRTCPluginCallbacks extends IDRTCCallbacks {
  /**
   * plugin数据回调
   * @param data
   */
  default void onData(Object data) {
    // do nothing;
  }

  /**
   * 远端视频轨道回调
   * @param track
   */
  default void onRemoteTrack(VideoTrack track) {
    // do nothing;
  }

  /**
   * A null return means no remote sink is supplied.
   */
  default VideoSink getRemoteSink() {
    return null;
  }

  /**
   * 摄像头切换回调
   * @param type
   */
  default void onCameraSwitched(DrtcCameraType type) {
    // do nothing;
  }

  /**
   * plugin状态变更回调
   * @param status
   */
  default void onStatus(int status) {
    // do nothing;
  }

  /**
   * DataChannel消息数据回调
   * @param data
   */
  default void onMessageData(Object data) {
    // do nothing;
  }

  /**
   * DataChannel通道ready回调
   */
  default void onReady() {
    // do nothing;
  }

  /**
   * A null return means no shared EGL context is supplied.
   */
  default EglBase.Context getEglContext() {
    return null;
  }

  /**
   * 本地媒体流回调
   */
  default void onMediaStream(WeakReference<MediaStream> mediaStreamRef) {
    // do nothing;
  }

  /**
   * plugin挂起回调
   */
  default void onHangup() {
    // do nothing;
  }

  /**
   * plugin消息回调
   * @param msg
   */
  default void onEvent(String msg) {
    // do nothing;
  }

  /**
   * plugin发送消息
   * @param message
   */
  void onSendMessage(JSONObject message,
                     JSONObject jsep,
                     DrtcPluginHandle drtcPluginHandle);

  /**
   * plugin初始化回调
   * @param pluginHandle
   */
  void onPluginAttached(DrtcPluginHandle pluginHandle);
  void onDestroy();
  void onStarted();
  void onLeave();
  void onIceStateChanged(PeerConnection.IceConnectionState state);

  /**
   * Tells whether the plugin should recover automatically.
   */
  boolean isAutoRecover();

  /**
   * Boxed Boolean, so an implementation may return null.
   */
  Boolean getAllowVideo();

  DrtcSupportedPlugins getPluginType();

  DrtcPluginRoleType getRoleType();

  void onRoomJoined(String roomId);

  String getRoomId();

  /** The prefix of the handle's opaque id on the server. */
  String getHandlePrefix();

  Context getAppContext();
}
