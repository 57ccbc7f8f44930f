/*
 * Looks up one remote toggle when the class loads; isSampled asks it on each call, and
 * OmegaUtils.trackEvent sends an event only when it allows.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class BTApolloProxy {

    public static IToggle toggle = Apollo.getToggle("bt_track_event_sample");

    public static HashMap<String, Long> lastEventTimes = new HashMap<>();

    public static boolean isSampled() {
        return toggle.allow();
    }

}
