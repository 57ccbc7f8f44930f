/*
 * Callbacks a listener gets for the SDK's initialization result code, its log messages and its
 * release.
 */
package com.didichuxing.mlcp.drtc.interfaces;

public interface DrtcSDKInitializeListener extends IListener {
  void onSDKInitializeResult(int code);
  void onSDKLogMessage(String msg);
  void onSDKReleased();
}
