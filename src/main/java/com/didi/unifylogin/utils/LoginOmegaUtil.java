package com.didi.unifylogin.utils;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking event of the login pages: its attributes are added one by one and send() hands it
 * to Omega. An event about a sign-in channel carries the channel as "social".
 */
public class LoginOmegaUtil {

    private final String eventId;
    private final Map<String, Object> attrs = new HashMap<>();

    public LoginOmegaUtil(String eventId) {
        this.eventId = eventId;
    }

    public LoginOmegaUtil(String eventId, AbsThirdPartyLoginBase loginBase) {
        this(eventId);
        if (loginBase != null) {
            add("social", loginBase.getChannel());
        }
    }

    /** A null key or value is left out. */
    public LoginOmegaUtil add(String key, Object value) {
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    public void send() {
        if (!TextUtils.isEmpty(eventId)) {
            Omega.trackEvent(eventId, attrs);
        }
    }

    public static void trackEvent(String eventId) {
        new LoginOmegaUtil(eventId).send();
    }

    /** The page a sign-in channel's recommendation stands for: one-key or a social account. */
    public static String getPageName(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return "unknown";
        }
        return channel.startsWith("oneKey") ? "onekey" : "social";
    }
}
