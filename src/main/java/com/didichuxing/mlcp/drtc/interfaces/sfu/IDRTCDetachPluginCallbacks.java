/*
 * Callbacks for the result of detaching a plugin. Each carries the server's JSON reply, the plugin
 * type from DrtcSupportedPlugins and that plugin's callbacks, so one handler can tell apart which
 * plugin was detached.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import com.didichuxing.mlcp.drtc.enums.DrtcSupportedPlugins;

import org.json.JSONObject;

public interface IDRTCDetachPluginCallbacks extends IDRTCCallbacks {
  public void onDetachSuccess(JSONObject jsonObject,
                              DrtcSupportedPlugins drtcSupportedPlugins,
                              IDRTCPluginCallbacks callbacks);
  public void onDetachFailure(JSONObject jsonObject,
                              DrtcSupportedPlugins drtcSupportedPlugins,
                              IDRTCPluginCallbacks callbacks);
}
