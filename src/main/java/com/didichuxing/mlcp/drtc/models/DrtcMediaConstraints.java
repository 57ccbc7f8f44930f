/*
 * Describes which media a call uses: audio, video, sending, video parameters, forced TURN, camera
 * and mode. The defaults enable everything except forced TURN. setMode overrides the other flags
 * to fit the chosen mode, so any flag set before setMode may be reset.
 */
package com.didichuxing.mlcp.drtc.models;

import com.didichuxing.mlcp.drtc.enums.DrtcCameraType;
import com.didichuxing.mlcp.drtc.enums.DrtcMode;

public class DrtcMediaConstraints {
  public boolean audioEnabled = true;
  public boolean videoEnabled = true;
  public boolean sendEnabled = true;
  public RTCVideoParam videoParam;
  public boolean forceTurn = false;
  public DrtcMode mode = DrtcMode.Standard;
  public DrtcCameraType cameraType = DrtcCameraType.FrontFace;

  /**
   * Every instance starts with a default RTCVideoParam, so hasVideoParam is true until a mode or
   * caller clears it.
   */
  public DrtcMediaConstraints() {
    videoParam = new RTCVideoParam();
  }

  public static DrtcMediaConstraints create() {
    return new DrtcMediaConstraints();
  }

  public DrtcMediaConstraints setForceTurn(boolean forceTurn) {
    this.forceTurn = forceTurn;
    return this;
  }

  public DrtcMode getMode() {
    return mode;
  }

  public DrtcCameraType getCameraType() {
    return cameraType;
  }

  public boolean isForceTurn() {
    return forceTurn;
  }

  public boolean isSendEnabled() {
    return sendEnabled;
  }

  public boolean isVideoEnabled() {
    return videoEnabled;
  }

  public boolean isAudioEnabled() {
    return audioEnabled;
  }

  public Boolean hasVideoParam() {
    return videoParam != null;
  }

  public RTCVideoParam getVideoParam() {
    return videoParam;
  }

  /**
   * For OnlyAudio, NoVideo and SIPVOIP, video is turned off and its parameters are dropped, while
   * audio and sending are forced on. For OnlyVideo, audio and sending are turned off, but video
   * and its parameters are left as they were. Every one of these modes clears forceTurn. Standard
   * and any other mode change nothing but the mode field.
   */
  public void setMode(DrtcMode mode) {
    this.mode = mode;
    if (mode == DrtcMode.OnlyAudio
        || mode == DrtcMode.NoVideo
        || mode == DrtcMode.SIPVOIP) {
      setVideoParam(null);
      setAudioEnabled(true);
      setSendEnabled(true);
      setVideoEnabled(false);
      forceTurn = false;
    }
    if (mode == DrtcMode.OnlyVideo) {
      setAudioEnabled(false);
      setSendEnabled(false);
      forceTurn = false;
    }
  }

  public void setCameraType(DrtcCameraType cameraType) {
    this.cameraType = cameraType;
  }

  public void setSendEnabled(boolean sendEnabled) {
    this.sendEnabled = sendEnabled;
  }

  public void setVideoEnabled(boolean videoEnabled) {
    this.videoEnabled = videoEnabled;
  }

  public void setAudioEnabled(boolean audioEnabled) {
    this.audioEnabled = audioEnabled;
  }

  public void setVideoParam(RTCVideoParam videoParam) {
    this.videoParam = videoParam;
  }
}
