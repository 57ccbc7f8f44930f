/*
 * Callbacks for the success or failure of a session claim, each with the JSON reply.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import org.json.JSONObject;

public interface IDRTCSessionClaimCallbacks extends IDRTCCallbacks {
  public void onClaimSuccess(JSONObject jsonObject);
  public void onClaimFailure(JSONObject jsonObject);
}
