/*
 * Holds a switch value and a host list read from the Apollo toggle webview_customheader, falling
 * back to a built-in default config. fromApollo is the entry point, and isSwitchOn and
 * getWhiteHost expose the values it chose.
 */
package com.didi.alvilix.driver.base.web;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class WebViewCityIdConfig {
    /**
     * Host names in single quotes, separated by commas.
     */
    public static final String DEFAULT_WHITE_HOSTS = "'quality.example','quality-sp.example','quality-pp.example','preservice.example','service.example'";
    public static final WebViewCityIdConfig DEFAULT_CONFIG = new WebViewCityIdConfig(1, DEFAULT_WHITE_HOSTS);
    public static final String SWITCH_KEY = "cityid_switch";
    public static final String TOGGLE_NAME = "webview_customheader";
    public static final String WHITE_HOST_KEY = "cityid_whitehost";
    public int switchValue;
    public String whiteHost;

    public WebViewCityIdConfig() {
    }

    public WebViewCityIdConfig(int switchValue, String whiteHost) {
        this.switchValue = switchValue;
        this.whiteHost = whiteHost;
    }

    public String getWhiteHost() {
        return this.whiteHost;
    }

    public boolean isSwitchOn() {
        // Only exactly 1 counts as on; the default config uses 1.
        return this.switchValue == 1;
    }

    public static WebViewCityIdConfig fromApollo() {
        IExperiment experiment;
        IToggle toggle = Apollo.getToggle(TOGGLE_NAME);
        // A missing or closed toggle, or one without an experiment, yields the shared
        // DEFAULT_CONFIG instance, so callers get the same object each time.
        if (toggle == null || !toggle.allow() || (experiment = toggle.getExperiment()) == null) {
            return DEFAULT_CONFIG;
        }
        WebViewCityIdConfig webViewCityIdConfig = new WebViewCityIdConfig();
        webViewCityIdConfig.switchValue = experiment.getIntParam(SWITCH_KEY, 1);
        webViewCityIdConfig.whiteHost = experiment.getStringParam(WHITE_HOST_KEY, DEFAULT_WHITE_HOSTS);
        // An empty host parameter falls back to the default list; the switch parameter already
        // defaults to 1.
        if (TextUtils.isEmpty(webViewCityIdConfig.whiteHost)) {
            webViewCityIdConfig.whiteHost = DEFAULT_WHITE_HOSTS;
        }
        return webViewCityIdConfig;
    }
}
