/*
 * Callbacks for a message connection: connect, ready and disconnect events, plus raw text
 * messages, parsed JSON messages and errors.
 */
package com.didichuxing.mlcp.drtc.interfaces;

import org.json.JSONObject;

public interface IDRTCMessageObserver {
  void onConnected();

  void onMessage(String msg);

  void onError(Exception err);

  void onDisconnected();

  void onReady();

  void onJsonMessage(JSONObject message);
}
