/*
 * Public string constants: TAG and seven page or feature keys. As compile-time constants, their
 * values are copied into callers' compiled code, so changing one needs those callers recompiled.
 */
package com.sdk.address;

public class FeatureConfig {
    public static final String TAG = "TAG_ADDRESS";

    public static final String DESTINATION_CONFIRM_PAGE = "destination_confirm_page";

    public static final String DEPARTURE_CONFIRM_PAGE = "departure_confirm_page";

    public static final String DEPARTURE_SHOW_STATION_PAGE = "departure_show_station_page";


    public static final String POI_CONFIRM_PAGE = "poi_confirm_page";

    public static final String POI_SELECTOR = "poi_selector";

    public static final String MAP = "map";

    public static final String MINI_BUS = "mini_bus";
}
