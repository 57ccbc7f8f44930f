package com.megvii.livenessdetection;

import android.content.Context;

/**
 * Stand-in for the Megvii liveness licence, whose SDK no registry serves. It holds no licence and
 * accepts none: the cached licence's expiry is 0 and a licence the server sends is refused (0), so
 * the face check's licence step always fails here.
 */
public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry (epoch seconds) of the cached licence; 0, there is none. */
    public long checkCachedLicense() {
        return 0L;
    }

    /** Applies a licence and gives its expiry in seconds; 0, it is refused. */
    public long setLicense(String license) {
        return 0L;
    }
}
