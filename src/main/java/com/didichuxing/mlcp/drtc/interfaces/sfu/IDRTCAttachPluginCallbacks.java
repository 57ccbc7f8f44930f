/*
 * Callbacks for the result of attaching a plugin, carrying the server's JSON reply and the plugin
 * callbacks involved.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import org.json.JSONObject;

public interface IDRTCAttachPluginCallbacks extends IDRTCCallbacks {
  public void onAttachSuccess(JSONObject jsonObject, IDRTCPluginCallbacks idrtcPluginCallbacks);
  public void onAttachFailure(JSONObject jsonObject, IDRTCPluginCallbacks idrtcPluginCallbacks);
}
