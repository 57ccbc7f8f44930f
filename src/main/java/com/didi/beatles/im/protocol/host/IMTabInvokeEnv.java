package com.didi.beatles.im.protocol.host;

/**
 * What the chat page tells a plugin's bottom tab about itself when the tab is made: the plugin's theme.
 */
public class IMTabInvokeEnv {

    private final int pluginTheme;

    /** @param pluginTheme the plugin's theme; 1 is the helper theme */
    public IMTabInvokeEnv(int pluginTheme) {
        this.pluginTheme = pluginTheme;
    }

    public int getPluginTheme() {
        return pluginTheme;
    }
}
