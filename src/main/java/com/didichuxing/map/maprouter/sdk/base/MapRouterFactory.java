package com.didichuxing.map.maprouter.sdk.base;

import android.util.Log;

/**
 * Finds the map router's entrances that other modules implement. The map module does not depend
 * on navigation, so heat navigation's entrance is loaded by its class name (the class is kept
 * for this) and made once; when navigation is not in the app there is none.
 */
public final class MapRouterFactory {

    static final String HEAT_NAV_ENTRANCE_CLASS = "com.didi.nav.driving.sdk.HeatNavEntrance";

    private static IHeatNavEntrance heatNavEntrance;

    private MapRouterFactory() {
    }

    public static synchronized IHeatNavEntrance getHeatNavEntrance() {
        if (heatNavEntrance == null) {
            try {
                heatNavEntrance = (IHeatNavEntrance) Class.forName(HEAT_NAV_ENTRANCE_CLASS)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w("MapRouterFactory", "no heat navigation entrance: " + e);
            }
        }
        return heatNavEntrance;
    }
}
