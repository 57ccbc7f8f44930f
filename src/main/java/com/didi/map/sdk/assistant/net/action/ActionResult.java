package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.nav.ActionExecResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action the voice assistant's server made of what the driver said (GetAction, read by Gson):
 * the action's name, its parameters as JSON text, the texts to speak on success, failure or skip,
 * and the multi-turn session data. executResult holds what the executor made of it.
 */
public class ActionResult {
    public String sessionId;
    public String action;
    /** The action's parameters as JSON text, parsed by the executor into the action's bean. */
    public String action_Property;
    public String actionSuccTts;
    public String actionFailTts;
    public String actionSkipTts;
    /** 1 when the assistant keeps listening for another turn. */
    public int keep_listen;
    public String keepListenTip;
    public String session_info;
    public ActionExecResult executResult;

    /** "up", "down", "max" or "min" of a volume_change action; null when the properties hold none. */
    public String getVolumeAction() {
        return getProperty("volume");
    }

    /** "up", "down", "max" or "min" of a bright_change action; null when the properties hold none. */
    public String getBrightAction() {
        return getProperty("bright");
    }

    /** "full" or "part" of a navi_broadcast_change action; null when the properties hold none. */
    public String getNavBroadcastChangeAction() {
        return getProperty("broadcast");
    }

    private String getProperty(String name) {
        if (action_Property == null || action_Property.isEmpty()) {
            return null;
        }
        try {
            JSONObject properties = new JSONObject(action_Property);
            return properties.isNull(name) ? null : properties.optString(name, null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ActionResult{sessionId=" + sessionId + ", action=" + action + ", action_Property=" + action_Property
                + ", actionSuccTts=" + actionSuccTts + ", actionFailTts=" + actionFailTts + ", actionSkipTts="
                + actionSkipTts + ", keep_listen=" + keep_listen + ", keepListenTip=" + keepListenTip
                + ", session_info=" + session_info + ", executResult=" + executResult + '}';
    }
}
