package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;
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

    /**
     * Records where a SIM's cells were read from: success, the SIM ("sim1", "sim2") and the
     * platform call that gave them, or on failure what was found instead.
     */
    public static void trackCellSource(boolean success, String sim, String source) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("success", success ? 1 : 0);
        attrs.put("sim", sim);
        attrs.put("source", source);
        Omega.trackEvent("locsdk_cell_source", attrs);
    }
}
