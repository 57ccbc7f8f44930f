package com.didi.common.tools;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The Apollo switches the map and navigation layers read.
 */
public final class MapApolloTools {

    private MapApolloTools() {
    }

    private static boolean allow(String name) {
        return Apollo.getToggle(name).allow();
    }

    /** Skip asking the vendor whether its map services are available. */
    public static boolean isApiAvailabilityCheckDisabled(Context context) {
        return allow("map_api_availability_check_disable");
    }

    /** Navigate with DiDi's navigation on a Google map. */
    public static boolean useDidiNavigationForGoogle(Context context) {
        return allow("map_didi_navigation_for_google");
    }

    /** Share the trip with DiDi's passenger side on a Google map. */
    public static boolean useDidiSctxPassengerOnGoogle(Context context) {
        return allow("map_didi_sctx_passenger_on_google");
    }

    /**
     * On a Google map the departure pin keeps its own 5dp/112dp padding unless this switch is on;
     * then it takes the shared bottom padding as other maps do.
     */
    public static boolean e(Context context) {
        return allow("map_google_departure_shared_padding");
    }
}
