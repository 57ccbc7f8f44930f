/*
 * Shared network constants. The retry count is applied by the API interfaces' Retry annotations.
 * Base URLs are paired per side for the PRE, TEST and ONLINE environments, and in each environment
 * the passenger and driver values are identical. Two nested classes hold the request paths.
 */
package com.didi.sdk.safetyguard.net;

public class ServerConstants {

    public static final int RETRY = 1;

    public static final String PSG_PRE_URL = "http://10.169.252.229:8091";
    public static final String DRV_PRE_URL = "http://10.169.252.229:8091";
    public static final String PSG_TEST_URL = "http://10.96.84.241:8091";
    public static final String DRV_TEST_URL = "http://10.96.84.241:8091";
    public static final String PSG_ONLINE_URL = "https://guard.example";
    public static final String DRV_ONLINE_URL = "https://guard.example";

    /**
     * Passenger request paths.
     */
    public static final class ApiPath {
        /**
         * 获取盾牌状态接口
         */
        public static final String API_GUARD_GET_SHIELD_STATUS = "/api/guard/getSheildStatus";
        /**
         * 获取安全管家Dashboard接口
         */
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/guard/dashboardConfig";
    }

    /**
     * Driver request paths, all under the driverGuard prefix and used by DrvServerApi.
     */
    public static final class DrvApiPath {
        /**
         * 司机端：获取盾牌状态接口
         */
        public static final String API_GUARD_GET_SHIELD_STATUS = "/api/driverGuard/getShieldStatus";
        /**
         * 司机端：获取 DashboardConfig接口
         */
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/driverGuard/dashboardConfig";
        /**
         * 司机端：获取视频延迟接口时间间隔接口
         */
        public static final String API_GUARD_GET_VIDEO_DURATION = "/api/driverGuard/getVideoDelayDuration";


    }
}
