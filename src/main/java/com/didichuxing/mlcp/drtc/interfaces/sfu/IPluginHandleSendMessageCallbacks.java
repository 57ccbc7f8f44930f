/*
 * Callbacks for sending one plugin message: they supply the JSON to send and report the outcome.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import org.json.JSONObject;

public interface IPluginHandleSendMessageCallbacks extends IDRTCCallbacks {
  void onSendSuccess();
  void onSendFailure(JSONObject reason);
  JSONObject getMessage();
}
