/*
 * True only when ConfigProxyHolder has a proxy and that proxy reports isEnabled; otherwise false.
 */
package com.didi.payment.base.utils;

import com.didi.payment.base.proxy.ConfigProxyHolder;

public class PayBaseConfigUtil {

    public static boolean isConfigEnabled() {
        return ConfigProxyHolder.getConfigProxy() != null
                && ConfigProxyHolder.getConfigProxy().isEnabled();
    }
}
