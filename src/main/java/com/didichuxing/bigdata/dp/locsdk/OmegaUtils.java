package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.FilterJammerLocationStrategyInterceptor;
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

    /** Whether this one is in the sampled share: percent of 100 are. */
    public static boolean isSampled(int percent) {
        return shouldTrack(percent / 100.0);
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

    /**
     * Records a new current fix against the one before it: where it came from, its provider, and
     * the time (ms) and distance (m) from the previous one; nothing for the first fix.
     */
    public static void trackLocationUpdate(DIDILocation last, DIDILocation current, String from) {
        if (last == null || current == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("from", from);
        attrs.put("provider", current.getProvider());
        attrs.put("interval", current.getLocalTime() - last.getLocalTime());
        attrs.put("distance", DIDILocation.distanceBetween(last, current));
        Omega.trackEvent("locsdk_location_update", attrs);
    }

    /**
     * Records a jump between two GPS fixes in a row: the distance (m), the time between them (ms)
     * and the source of each.
     */
    public static void trackGpsJump(double distance, long intervalMs, String lastSource, String source) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("distance", distance);
        attrs.put("interval", intervalMs);
        attrs.put("last_source", lastSource);
        attrs.put("source", source);
        Omega.trackEvent("locsdk_gps_jump", attrs);
    }

    /** Records how far (ms) the SDK's clock was from the time a source gave. */
    public static void trackTimeDiff(String source, long diffMs) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("source", source);
        attrs.put("diff", diffMs);
        Omega.trackEvent("locsdk_time_diff", attrs);
    }

    /** Reports a drift decision of the jammer filter with the state it was made in. */
    public static void reportJammerLocations(FilterJammerLocationStrategyInterceptor.OmegaJammerLocations loc) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("locations", loc.jammerLocationsStr);
        attrs.put("tag", loc.tag);
        attrs.put("uid", loc.uid);
        attrs.put("order_id", loc.orderId);
        attrs.put("phone_time", loc.phoneTimeMillis);
        attrs.put("city", loc.driftLocCityName);
        attrs.put("order_status", loc.orderStatus);
        attrs.put("nav", loc.navStatus ? 1 : 0);
        attrs.put("drift", loc.isDrift ? 1 : 0);
        attrs.put("ab_group", loc.abMasterGroup);
        Omega.trackEvent("locsdk_jammer_locations", attrs);
    }

    /** The location switch and permission state met by a location request. */
    public static void trackPermission(android.content.Context context, boolean locationEnabled, boolean permissionDenied) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("location_enabled", locationEnabled ? 1 : 0);
        attrs.put("permission_denied", permissionDenied ? 1 : 0);
        attrs.put("package", context == null ? "" : context.getPackageName());
        Omega.trackEvent("locsdk_permission", attrs);
    }
}
