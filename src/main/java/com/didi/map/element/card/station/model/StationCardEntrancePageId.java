/*
 * PageId strings naming the page that opened the boarding-point station card; EntrancePageId
 * limits annotated parameters to these three.
 */
package com.didi.map.element.card.station.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上车点站牌 卡片 入口 PageId
 */
public class StationCardEntrancePageId {

    /**
     * 营销小活动化PageId
     */
    public static final String SMALL_MAP_HOME_PAGE = "smallmaphomepage";
    /**
     * 首页PageId
     */
    public static final String HOME_PAGE = "homepage";

    /**
     * 确认页PageId
     */
    public static final String CONFIRM_PAGE = "confirmpage";

    /**
     * Source-retained, so it only guides lint checks and is absent at runtime.
     */
    @StringDef({SMALL_MAP_HOME_PAGE, HOME_PAGE, CONFIRM_PAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntrancePageId {
    }
}
