package com.didi.map.constant;

/**
 * The map servers that navigation talks to: the route server and the twilight (day/night) service.
 * Their addresses are settings (system properties), pointed at this machine unless set otherwise.
 */
public class HostConstant {
    /**
     * Route requests and answers are encrypted (the request line is ciphered into encrypted_param,
     * the answer is a ciphered gzip payload); the setting map.host.encrypt turns it off.
     */
    public static boolean ISENCRYPT = Boolean.parseBoolean(System.getProperty("map.host.encrypt", "true"));

    /** The route server's host, as the signed request line names it. */
    public static String getROUTE_SERVER() {
        return System.getProperty("map.host.route", "http://localhost:8080/navi/v1/driver/route/");
    }

    /** The twilight service, which answers a weather request with the day's sunrise and sunset. */
    public static String getTwilightUrl() {
        return System.getProperty("map.host.twilight", "http://localhost:8080/navi/v1/twilight/");
    }

    /** The recorder-info service, which names the recorder bound to a driver (the BLE location link). */
    public static String getRecorderInfoUrl() {
        return System.getProperty("map.host.recorder", "http://localhost:8080/bt/v1/recorder/info");
    }

    /** The order route server that share-track asks for an order's route (its distance and voice text). */
    public static String getOrderRouteServer() {
        return System.getProperty("map.host.orderroute", "http://localhost:8080/navi/v1/driver/orderroute/");
    }
}
