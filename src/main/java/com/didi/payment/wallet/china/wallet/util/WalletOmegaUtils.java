/*
 * Hands an event id and its parameter map unchanged to Omega.trackEvent.
 */
package com.didi.payment.wallet.china.wallet.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class WalletOmegaUtils {
    public static void trackEvent(String eventId, HashMap<String, Object> paras) {
        Omega.trackEvent(eventId, paras);
    }
}
