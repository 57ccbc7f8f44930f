package com.didi.hawiinav.common.utils;

/**
 * The order, driver and page that the navigation reports (OmegaUtils) attach to their events.
 * The order presenters set them when a trip starts; values that no one has set are reported empty.
 */
public final class OmegaExtParams {

    private static volatile String orderId = "";
    private static volatile String driverId = "";
    private static volatile int sourcePage;
    private static volatile String tripId = "";
    private static volatile String passengerId = "";
    private static volatile int screenOrientation;
    private static volatile int navigationType;

    private OmegaExtParams() {
    }

    public static void setOrderId(String id) {
        orderId = id;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setDriverId(String id) {
        driverId = id;
    }

    public static String getDriverId() {
        return driverId;
    }

    /**
     * 0: self-driving route page, 1: pick-up, 2: trip.
     */
    public static void setSourcePage(int page) {
        sourcePage = page;
    }

    public static int getSourcePage() {
        return sourcePage;
    }

    public static String getTripId() {
        return tripId;
    }

    public static String getPassengerId() {
        return passengerId;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static int getNavigationType() {
        return navigationType;
    }
}
