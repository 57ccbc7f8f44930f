package com.didichuxing.mlcp.drtc.interfaces.sfu;

/**
 * Base callbacks; both defaults do nothing, so implementers override only what they need.
 */
public interface IDRTCCallbacks {
  default void onFinished() {
    // do nothing
  }
  default void onError(String error) {
    // do nothing
  }
}
