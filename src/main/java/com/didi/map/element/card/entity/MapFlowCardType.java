/*
 * Integer constants naming the map flow card pages, grouped by the CardType annotation so that int
 * parameters can be checked against them.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapFlowCardType {

    /**
     * 欢迎卡片页
     */
    @Deprecated
    public static final int STATION_WELCOME_PAGE = 0;

    /**
     * 列表卡片页
     */
    public static final int STATION_DATA_LIST_WITHOUT_BACK_PAGE = 2;

    /**
     * 带有下一步的列表卡片页
     */
    public static final int STATION_DATA_LIST_WITH_NEXT_STEP = 3;

    /**
     * Only 0, 2 and 3 are allowed; with source retention the annotation drives lint checks and
     * leaves nothing in the class files.
     */
    @IntDef({STATION_WELCOME_PAGE, STATION_DATA_LIST_WITHOUT_BACK_PAGE, STATION_DATA_LIST_WITH_NEXT_STEP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }
}
