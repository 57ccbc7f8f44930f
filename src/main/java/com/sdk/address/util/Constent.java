/*
 * Holds shared constants for the address module: broadcast action strings, map-choose entry tags,
 * intent parameter keys, entry and select modes, locale codes and navigation tab modes.
 */
package com.sdk.address.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constent {

    public static final String MAP_ADDRESS_CHANNEL = "map-address";//渠道 地址插件

    /**
     * 调试信息开关常量
     */
    public static final boolean SHOW_DEBUG_INFO = false;
    /**地址插件地址选择广播*/
    public static final String ADDRESS_SELECTED_ACTION = "sdk_address_address_selected_action";

    /**
     * Each map-choose type tag is a distinct string, so a plain equality check tells the entry
     * points apart.
     */
    public static final String TOP_TAB_MAP_CHOOSE_TYPE = "top_tab_map_choose_t";
    public static final String SUG_MAP_CHOOSE_TYPE = "sug_map_choose_t";

    public static final String NO_SUG_MAP_CHOOSE_TYPE = "no_sug_map_choose_t";
    public static final String SUG_BOTTOM_MAP_CHOOSE_TYPE = "sug_bottom_map_choose_t";
    public static final String REC_MAP_CHOOSE_TYPE = "rec_map_choose_t";
    public static final String TOP_TIP_CONTENT_SEARCH_ENTRANCE = "top_tip_content_search_entrance";
    public static final String HOME_COMPANY_MAP_CHOOSE_TYPE = "home_company_map_choose_t";
    /**
     * Marks choosing a point on the map from a given coordinate.
     */
    public static final String SPECIFY_COORDINATE_MAP_CHOOSE_TYPE = "specify_coordinate_map_choose_t";


    /**
     * @ 11、12地图选址场景 使用新页面 UI 不区分上车/下车点
     */
    public static final String MAP_DROPOFF_CONFIRM_ENTRANCE = "map_dropoff_confirm_entrance";

    /**地址插件家搜选择地址广播*/
    public static final String HOME_AND_COMPANY_SELECTED_ACTION = "sdk_address_home_and_company_selected_action";

    /**地址插件出发地选择广播*/
    public static final String DEPARTURE_SELECTED_ACTION = "sdk_address_departure_selected_action";
    /**地址插件站点选项广播*/
    public static final String STATION_SELECTED_ACTION = "sdk_address_station_selected_action";
    /**
     * 地址插件城市选择广播 for addressmsg
     * 目的地模块在startActivityForResult时启动推荐页后向推荐页反馈结果时实现地址选择
     */
    public static final String CITY_SELECTED_ACTION = "sdk_address_city_selected_action";
    /**
     * 地址插件城市选择广播 for inner(not addressmsg)
     * 目的地模块复用推荐页场景直接拉起城市列表页，选择后不会实现地址选择
     */
    public static final String CITY_SELECTED_ACTION_FOR_INNER = "sdk_address_city_selected_action_for_inner";
    /** 退出登录广播*/
    public static final String LOGOUT_BROADCAST_ACTION = "sdk_address_logout_broadcast_action";
    /**地址插件目的地广播*/
    public static final String DESTINATION_SELECTED_ACTION = "sdk_address_destination_selected_action";
    /** 更新公司地址Action */
    public static final String UPDATE_COMPANY_ADDRESS_ACTION = "sdk_address_update_company_address";
    /**地址插件小巴广播*/
    public static final String MINIBUS_SELECTED_ACTION = "sdk_address_minibus_selected_action";

    /**地址插件小巴确认浮层广播*/
    public static final String MINIBUS_CONFIRM_SELECTED_ACTION = "sdk_address_minibus_confirm_selected_action";

    /**一级入口*/
    public static final int ENTRY_TYPE_PRIMARY = 1;
    /**二级入口*/
    public static final int ENTRY_TYPE_SECONDARY = 2;



    /**
     *  关闭推荐页活动通知
     */
    public static final String FINISH_SUG_ACTIVITY_ACTION = "sdk_address_finish_sug_activity";

    /**
     *  推荐页handlework回调左滑状态消息
     */
    public static final String REC_LEFT_DRAG_ACTION = "sdk_address_rec_left_drag_action";

    /**
     * 选点模式 1-确认上车点
     */
    public static final int SELECT_TYPE_PRIMARY = 1;

    /**
     * 选点模式 2-确认目的地
     */
    public static final int SELECT_TYPE_SECONDARY = 2;


    /**
     * 获取语言环境中-默认中文
     */
    public static final String LOCALE_ZH_CN="zh-CN";

    /*英文*/
    public static final String LOCALE_EN_US="en-US";


    /**
     * 目的地直接进入手动选点页 默认显示站点tab
     */
    public static int NAV_MODE_FIRST = 1;

    /**
     * 目的地直接进入手动选点页 默认显示地点tab
     */
    public static int NAV_MODE_SECOND = 2;


    /**
     * 目的地直接进入手动选点页 默认显示Map tab
     */
    public static int NAV_MODE_THIRD = 3;


    /**
     * These two tags tell whether point confirmation was entered from the way-point page or from
     * the address page.
     */
    public static final String ENTER_POI_CONFIRM_BY_WAY_POINT_PAGE = "enter_poi_confirm_by_way_point_page";

    public static final String ENTER_POI_CONFIRM_BY_ADDRESS_PAGE = "enter_poi_confirm_by_address_page";

    /**
     * This is a compile-time false, so branches guarded by it can be removed by the compiler.
     */
    public static final boolean FEATURE_TOGGLE_DISABLED = false;

    /**
     * An upper count of points, kept as a compile-time constant.
     */
    public static final int MAX_POI_COUNT = 20;

    /**
     * With SOURCE retention the annotation is dropped after compilation, so nothing can check it
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportPoiBtnFromSource {

    }

    /**
     * The key name for the search-record switch.
     */
    public static final String SEARCH_RECORD_SWITCH_KEY = "SEARCH_RECORD_SWITCH";

    /**
     * This holds the same string as MAP_CHOOSE_PRE_PAGE_PARAM, so both constants read and write
     * the same extra.
     */
    public static final String MAP_CHOOSE_PRE_PAGE_PARAM_LEGACY = "map_choose_pre_page_param";

    public static final String MAP_CHOOSE_PRE_PAGE_PARAM = "map_choose_pre_page_param";

    public static final String MAP_DESTINATION_MODE_PARAM = "map_destination_mode_param";

    public static final String MAP_CHOOSE_TYPE_PARAM = "map_choose_type_param";

    /**
     * These reuse the values 1 and 2 that ENTRY_TYPE_* and SELECT_TYPE_* also use, so the int
     * alone does not show which set it came from.
     */
    public static final int CHOOSE_MODE_PRIMARY = 1;
    public static final int CHOOSE_MODE_SECONDARY = 2;

}
