/*
 * Holds string keys naming pages and search entrances for the animation code, plus a full-turn
 * angle of 360 degrees.
 */
package com.sdk.address.animation;

/**
 * PoiSelect 动画相关常量
 */
public class PoiSelectConstant {

    public static final String HOMEPAGE = "homepage";
    public static final String START_DESTINATION = "startdestination";
    public static final String PICKUP_CONFIRM = "pickupconfirm";
    public static final String INDV_DESTINATION = "'indvdestination";
    public static final String CHECK_PAGE = "'checkpage";
    public static final String SETTING_PAGE = "setting_page";
    public static final int FULL_ROTATION_DEGREES = 360;

    /**
     * Entrance keys that tell whether a search was opened by a marker click, a list item click or
     * the second page.
     */
    public static final String SEARCH_MARKER_CLICK_ENTRANCE = "search_marker_click_entrance";
    public static final String SEARCH_LIST_ITEM_CLICK_ENTRANCE = "search_list_item_click_entrance";
    public static final String SEARCH_SECOND_PAGE_ENTRANCE = "search_second_page_entrance";
}
