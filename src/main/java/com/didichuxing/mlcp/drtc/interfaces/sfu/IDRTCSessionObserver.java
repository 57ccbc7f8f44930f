/*
 * Observes a session's lifecycle: joining a room, readiness, errors, the assigned user id, peers
 * joining and leaving, ICE candidates, and disconnect and reconnect. It also supplies the ICE
 * servers and transport policy. Only the peer join and leave hooks have empty defaults.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import java.math.BigInteger;
import java.util.List;

import org.webrtc.PeerConnection;

public interface IDRTCSessionObserver extends IDRTCCallbacks {
  void onSessionJoined(String roomId);
  void onSessionReady();
  void onSessionError(String error);
  void onUserId(BigInteger userId);

  default void onPeerJoin() {
    // do nothing;
  }

  default void onPeerLeft() {
    // do nothing;
  }

  void onIceCandidate(String msg);
  void onDisconnect();
  void onReconnect();

  PeerConnection.IceTransportsType getIceTransportsType();
  List<PeerConnection.IceServer> getIceServers();
  String getRoomId();
}
