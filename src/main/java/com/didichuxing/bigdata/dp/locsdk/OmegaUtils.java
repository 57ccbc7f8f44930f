package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.omega.sdk.Omega;

import java.util.Random;

/**
 * Sampling of the location SDK's Omega events, and its errors tracked through Omega.
 */
public class OmegaUtils {

    private static final Random RANDOM = new Random();

    /** Whether to report one sampled event: rate is the share in [0, 1] that is reported. */
    public static boolean shouldTrack(double rate) {
        return rate > 0 && RANDOM.nextDouble() < rate;
    }

    /** Tracks an error the SDK caught, under the name of the step it came from. */
    public static void trackException(Throwable e, String where) {
        Omega.trackError("locsdk_" + where, e);
    }
}
