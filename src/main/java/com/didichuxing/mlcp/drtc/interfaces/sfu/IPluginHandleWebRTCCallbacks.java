/*
 * Supplies what a plugin handle needs to run WebRTC negotiation: the media constraints, whether to
 * create an offer, and any remote JSEP. It receives the resulting SDP, with a flag telling whether
 * it was already sent, and any connection error.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import com.didichuxing.mlcp.drtc.models.DrtcMediaConstraints;

import org.json.JSONObject;

public interface IPluginHandleWebRTCCallbacks extends IDRTCCallbacks {
  DrtcMediaConstraints getMediaConstraints();
  Boolean shouldCreateOffer();
  JSONObject getJsep();
  void onSdp(JSONObject jsep, boolean isSentAlready);
  
  /**
   * webrtc连接错误回调
   * @param errorReason 错误原因
   */
  void onWebRtcError(String errorReason);
}
