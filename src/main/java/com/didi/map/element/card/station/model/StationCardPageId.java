/*
 * PageId strings for the boarding-point station card itself. HOME_PAGE has the same value as
 * StationCardEntrancePageId.HOME_PAGE, and MapElementDrawScene compares its entrance type against
 * it.
 */
package com.didi.map.element.card.station.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上车点站牌 卡片 PageId
 */
public class StationCardPageId {
    /**
     * 首页PageId
     */
    public static final String HOME_PAGE = "homepage";

    /**
     * 确认页PageId
     */
    public static final String PICKUP_CONFIRM = "pickupconfirm";

    @StringDef({HOME_PAGE, PICKUP_CONFIRM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageId {
    }
}
