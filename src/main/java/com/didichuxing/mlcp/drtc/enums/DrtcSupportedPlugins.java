package com.didichuxing.mlcp.drtc.enums;

/**
 * The server-side plugins a session attaches to, by the name the signalling server knows them
 * under; a plugin's answers carry its short name as the key of their kind ("event", "ack" ...).
 */
public enum DrtcSupportedPlugins {
    SATURN_AUDIO_VOIP("janus.plugin.sip", "sip");

    private final String pluginName;
    private final String responseKey;

    DrtcSupportedPlugins(String pluginName, String responseKey) {
        this.pluginName = pluginName;
        this.responseKey = responseKey;
    }

    public String getPluginName() {
        return pluginName;
    }

    public static String getResponseKey(DrtcSupportedPlugins plugin) {
        return plugin.responseKey;
    }
}
