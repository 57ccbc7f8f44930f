package com.didichuxing.omega.sdk.common.collector;

import com.didichuxing.omega.sdk.Omega;

/** What Omega keeps across runs: the device's Omega id. */
public class PersistentInfoCollector {

    public static String getOmegaId() {
        return Omega.getOmegaId();
    }
}
