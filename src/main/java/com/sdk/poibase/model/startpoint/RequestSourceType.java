/*
 * String constants labelling what triggered a start-point request, from a map drag to a city,
 * product or language change, grouped by the Operation StringDef.
 */
package com.sdk.poibase.model.startpoint;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestSourceType {

    public static final String DEFAULT = "default";
    /**
     * 地图拖动
     */
    public static final String DRAG_MAP = "drag_map";
    /**
     * 推荐点
     */
    public static final String REC_POI = "rec_poi";
    /**
     * 联想点
     */
    public static final String SUG_POI = "sug_poi";
    /**
     * 回到当前位置
     */
    public static final String BACK_TO_LOC = "back_to_loc";
    /**
     * 跟随定位
     */
    public static final String FOLLOW_LOCATION = "follow_location";
    public static final String CHANGE_CITY = "change_city";
    public static final String CHANGE_PRODUCT = "change_product";
    public static final String CHANGE_LANG = "change_lang";
    public static final String LOC_POI_INVALID = "loc_poi_invalid";
    public static final String CLICK_MODE_BUTTON = "click_mode_button";

    /**
     * Lists all eleven constants, so lint accepts any of them on a field marked with Operation,
     * such as StartPointParam.requestSourceType. With SOURCE retention nothing is checked at run
     * time.
     */
    @StringDef({DEFAULT, DRAG_MAP, REC_POI, SUG_POI, CHANGE_CITY, BACK_TO_LOC,
            FOLLOW_LOCATION, CHANGE_PRODUCT, CHANGE_LANG, LOC_POI_INVALID, CLICK_MODE_BUTTON })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {}
}
