/*
 * Holds a shared risk-gateway path and builds a two-field JSON client string by concatenating the
 * given version with WsgSecInfo.k0().
 */
package com.didi.security.diaudio.util;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class ApiUtil {

    public static String riskGatewayPath = "sec/risk-gateway/common";

    public static String buildClientInfo(String version) {
        return "{\"sdkVersion\":\"" + version
                + "\",\"clientOS\":\"Android " + WsgSecInfo.k0() + "\"}";
    }
}
