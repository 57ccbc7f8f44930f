package com.didi.hummerx.internal.didimap.core;

/**
 * 【安卓国内版】Map 事件。
 */
public class MapEvent {

    /**
     * 地图区域变化事件。
     */
    public static final String EVENT_REGION_CHANGE = "regionChange";

    /**
     * 地图视图正中心经纬度变化事件。
     */
    public static final String EVENT_CENTER_CHANGE = "centerChange";

    /**
     * 地图层级改变事件。
     */
    public static final String EVENT_ZOOM_CHANGE = "zoomChange";

    /**
     * 地图俯仰角改变事件。
     */
    public static final String EVENT_PITCH_CHANGE = "pitchChange";

    /**
     * 地图 heading 角改变事件。
     */
    public static final String EVENT_HEADING_CHANGE = "headingChange";
}
