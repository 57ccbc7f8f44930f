package com.didi.hummerx.internal.didimap.core;

/**
 * Map 常量。
 */
public class MapConstant {

    /**
     * 业务id。
     */
    public static final int DJ_BIZ_TYPE = 261;

    /**
     * 【蒙层渲染等】业务AccKey。
     */
    public static final String DJ_ACC_KEY = "YOUR_ACC_KEY";

    /**
     * 【搜索等】业务来源标识id。
     */
    public static final String DJ_CALLER_ID_SUG = "didi_alvilix_app_sug";

    /**
     * 【path规划等】业务来源标识id。
     */
    public static final String DJ_CALLER_ID_DEPARTURE = "didi_alvilix_departure";

    /**
     * 地图类型 dmap。
     */
    public static final String MAP_TYPE_DMAP = "dmap";

    /**
     * 坐标类型：gcj02（国测局02坐标系）。
     */
    public static final String COORDINATE_TYPE_GCJ02 = "gcj02";
}
