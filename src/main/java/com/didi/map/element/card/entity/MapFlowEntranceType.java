/*
 * String constants telling which entrance opened the map flow card: the station waiting hall, the
 * recommendation landing page or the live gallery.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地图卡片 入口标识 工具类
 */
public class MapFlowEntranceType {

    /**
     * 火车站候车厅click入口
     */
    public static final String MAP_FLOW_STATION_ENTRANCE_TYPE = "station_entrance_type";

    /**
     * 推荐落地页入口
     */
    public static final String MAP_FLOW_DEPARTURE_REC_TYPE = "departure_rec_type";

    /**
     * 实景图入口
     */
    public static final String MAP_FLOW_DEPARTURE_LIVE_GALLERY_TYPE = "departure_live_gallery_type";

    /**
     * Limits String parameters annotated with EntranceType to these three values during lint
     * checks; source retention keeps it out of the class files.
     */
    @StringDef({MAP_FLOW_STATION_ENTRANCE_TYPE, MAP_FLOW_DEPARTURE_REC_TYPE, MAP_FLOW_DEPARTURE_LIVE_GALLERY_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }
}
