/*
 * Callbacks for the success or failure of session creation, each with the JSON reply.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import org.json.JSONObject;

public interface IDRTCSessionCreationCallbacks extends IDRTCCallbacks {
  public void onCreateSuccess(JSONObject jsonObject);
  public void onCreateFailure(JSONObject jsonObject);
}
