package com.didichuxing.mlcp.drtc.core;

import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleSendMessageCallbacks;

import org.json.JSONObject;

/**
 * One message for a plugin handle: {"message": body, "jsep": optional}. The plugin answers it
 * asynchronously as an event, so the send's own outcome is only passed on to onError.
 */
public class PluginHandleSendMessageCallbacks implements IPluginHandleSendMessageCallbacks {
    private final JSONObject message;

    public PluginHandleSendMessageCallbacks(JSONObject message) {
        this.message = message;
    }

    @Override
    public void onSendSuccess() {
    }

    @Override
    public void onSendFailure(JSONObject reason) {
        onError(String.valueOf(reason));
    }

    @Override
    public JSONObject getMessage() {
        return message;
    }
}
