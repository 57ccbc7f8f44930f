/*
 * Scene strings that identify the page on which map elements are drawn.
 * MapElementDrawTrack.getEntranceId maps each one to a numeric scene code, and both home page
 * values share code 1. EntranceType has SOURCE retention, so it exists only for compile-time
 * checks and is absent at runtime.
 */
package com.didi.map.element.draw.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 画图进入的场景
 */
public class MapElementDrawEntranceType {
    /**
     * 首页场景
     */
    public static final String MAP_ELEMENT_DRAW_MAIN_PAGE_ENTRANCE_TYPE = "homepage";

    /**
     * v8 首页场景
     */
    public static final String MAP_ELEMENT_DRAW_MAIN_PAGE_V8_ENTRANCE_TYPE = "homepage_v8";

    /**
     * 确认上车点页面
     */
    public static final String MAP_ELEMENT_DRAW_DEPARTURE_CONFIRM_PAGE = "departure_confirm_page";

    /**
     * 等待页场景
     */
    public static final String MAP_ELEMENT_DRAW_WATTING_PAGE_ENTRANCE_TYPE = "wait_rsp_page";

    /**
     * 行程分享页场景
     */
    public static final String MAP_ELEMENT_DRAW_SHARE_TRACK_PAGE_ENTRANCE_TYPE = "passenger_share_track_page";

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }
}
