package com.didi.map.constant;

/**
 * The navigation servers' addresses: routes (driver, passenger, self-driving, the basic route),
 * the traffic along a route, the traffic map, the junction enlargements and the drawn-line
 * request. There are no such servers here: the host is the setting map.host.navi, pointed at
 * this machine; the paths are chosen here in the form of DidiSCTXUrls'.
 */
public class NavUrls {
    private static final String Host = System.getProperty("map.host.navi", "http://localhost:8080");

    public static final String DidiRouteUrl = Host + "/navi/v1/driver/didiroute/";
    public static final String DidiDriverRouteRequestUrl = Host + "/navi/v1/driver/orderroute/";
    public static final String DidiPassengerRouteUrl = Host + "/navi/v1/passenger/orderroute/";
    public static final String DidiSelfDriveUrl = Host + "/navi/v1/selfdrive/route/";
    public static final String DidiSelfDriveForHotMapUrl = Host + "/navi/v1/selfdrive/hotmap/route/";
    public static final String DiDiDolphinUrl = Host + "/navi/v1/dolphin/route/";
    public static final String DiDiDolphinUrlForBasic = Host + "/navi/v1/dolphin/basicroute/";
    public static final String DiDi_Driver_DolphinUrl = Host + "/navi/v1/driver/dolphin/route/";
    public static final String DiDi_Driver_DolphinUrlForBasic = Host + "/navi/v1/driver/dolphin/basicroute/";
    public static final String DidiPassengerTrafficUrl = Host + "/navi/v1/traffic/";
    public static final String DidiDolphinTrafficUrl = Host + "/navi/v1/dolphin/traffic/";
    public static final String Didi_Driver_DolphinTrafficUrl = Host + "/navi/v1/driver/dolphin/traffic/";
    public static final String TrafficMapUrl = Host + "/navi/v1/trafficmap/";
    public static final String DiDiVecEnlargeUrl = Host + "/navi/v1/enlarge/vec/";
    public static final String DiDiNewVecEnlargeUrl = Host + "/navi/v1/enlarge/vec/v2/";
    public static final String DiDiDrawLineRequesturl = Host + "/navi/v1/drawline/";
}
