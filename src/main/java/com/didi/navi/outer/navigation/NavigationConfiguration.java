package com.didi.navi.outer.navigation;

/**
 * Mode constants are not contiguous: truck is 22, not 6.
 */
public class NavigationConfiguration {
    public static final int MODE_CAR = 1;
    public static final int MODE_BIKE = 2;
    public static final int MODE_TRUCK = 22;
    public static final int MODE_TAXI = 3;
    public static final int MODE_BUS = 4;
    public static final int MODE_WALK = 5;

    /**
     * Mutable process-wide switches shared by every caller.
     */
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static int logLevel = 1;

    /**
     * The navigation mode the engine shows now (5 light, 1 to 4 and 22 full navigation, 0 none
     * yet); the engine wrapper sets it when its mode changes, the order page's status upload reads it.
     */
    public static int curNaviMode = 0;
}
