/*
 * Holds shared string constants for the POI selector. They cover the key under which the
 * triggering operation is passed and the operation names that can fill it, two language tags, and
 * the names of confirm modes and address flows. Nothing here computes anything: callers send or
 * compare these exact strings, so changing a value changes what every sender and receiver matches.
 */
package com.didi.sdk.map.common.base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonPoiSelecterConstant {

    public static final String SPECIFY_COORDINATE = "specify_coordinate";
    /**
     * The loading task writes the operation into its event bundle under the literal
     * "operation_key", which equals this value, so the two must stay identical.
     */
    public static final String OPERATION_KEY = "operation_key";

    /**
     * 起点地址点击事件
     */
    public static final String CLICK_REC_POINT = "click_poi";
    /**
     * 搜索起点地址
     */
    public static final String CLICK_SEARCH_POI = "search_poi";
    /**
     * 选择城市
     */
    public static final String CHANGECITY_OPERATION = "change_city";
    public static final String CHANGEPROD_OPERATION = "change_product";
    public static final String CHANGEPROD_SUB_OPERATION = "change_sub_product";
    public static final String CHANGELANG_OPERATION = "change_lang";
    public static final String DRAGMAP_OPERATION = "drag_map";
    public static final String FOLLOW_OPERATION = "follow_location";
    public static final String RECPOI_OPERATION = "rec_poi";
    public static final String REC_TAB_HEAD_OPERATION = "rec_tab_head";
    public static final String SUG_LIST_TAIL_OPERATION = "sug_list_tail";
    public static final String SUGPOI_OPERATION = "sug_poi";
    /**
     * sug feeds 流卡片上搜索框文字搜索
     */
    public static final String CLICK_CARD_LIST_POI = "click_card_list_poi";
    /**
     * Tab切换操作
     */
    public static final String TAB_OPERATION = "tab_poi";

    public static final String BACKTOLOC_OPERATION = "back_to_loc";

    /**
     * Language-region tags compared as plain strings, so case and hyphen must match exactly.
     */
    public static final String LANG_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";


    public static final String DEPARTURE = "departure";
    public static final String MINIBUS_DEPARTURE_CONFIRM = "minibus_departure_confirm_mode";
    public static final String COMMON_ADDRESS_CONFIRM =  "common_address_confirm_mode";
    public static final String DESTIANTION_CONFIRM = "destination_confirm_mode";
    public static final String MINIBUS_DESTINATION_CONFIRM = "minibus_destination_confirm_mode";
    public static final String SELECT_FUNCTION = "select_function";
    public static final String ADDRESS_COMMON = "address_book";
    public static final String LOCPOIINVALID_OPERATION = "loc_poi_invalid";
    public static final String ORDER_AFTER_START_POI_MODIFY = "order_after_start_poi_confirm";


    public static final String DEFAULT_OPERATION = "default";

    // 未知操作，一般为log add 之前产品流程信息
    public static final String UNKNOWN = "unknown";

    /**
     * Source retention drops the annotation at compile time, so it never reaches the class file.
     * It declares no members and only marks parameters for static checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmMode {
    }
}
