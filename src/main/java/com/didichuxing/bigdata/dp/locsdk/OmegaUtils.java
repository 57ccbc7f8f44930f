package com.didichuxing.bigdata.dp.locsdk;

import java.util.Random;

/**
 * Sampling of the location SDK's Omega events.
 */
public class OmegaUtils {

    private static final Random RANDOM = new Random();

    /** Whether to report one sampled event: rate is the share in [0, 1] that is reported. */
    public static boolean shouldTrack(double rate) {
        return rate > 0 && RANDOM.nextDouble() < rate;
    }
}
