/*
 * Central table of constants for the key-report feature: service endpoints, app package ids,
 * intent extra and broadcast key names, and string codes for user types, order states, entrance
 * ids and dialog close reasons. Nearly every code is a String, so comparisons need equals rather
 * than ==. Many fields are non-final statics that any caller can reassign at runtime, so they act
 * as shared mutable settings, and every reader sees the latest assignment.
 */
package com.didi.sdk.keyreport;

import java.util.Arrays;
import java.util.List;

public class Constant {
    /**
     * Non-static inner class holding only compile-time constants, so its ids are read as
     * Constant.SidConverter.X without any instance; both ids feed UN_SUPPORT_PRODUCT_LIST, a
     * fixed-size Arrays.asList list that throws on add or remove and matches entries with equals.
     */
    public class SidConverter {
        public static final String TW_TAXI = "362";
        public static final String HK_TAXI = "310";
    }

    // ----------- 一键 || 快速 报案起点

    public static final String KEY_REPORT_IN_MAP_PRODUCT_ID = "30000";

    // ----------- 一键 || 快速 报案终点


    public static final String TAG = "ONE_KEY_REPORT_BAMAI";

    //debug模式
    public static boolean DEBUG_MODE = false;

    // 非强校验sid数组
    public static final List<String>
            UN_SUPPORT_PRODUCT_LIST = Arrays.asList(new String[]{SidConverter.TW_TAXI, SidConverter.HK_TAXI});

    //线上环境
    public static final String REPORT_URL = "https://poi.map.garmetro.com/trafficevent";
    //获取历史默认图标路径
    public static final String FETCH_ITEMS_URL = "https://erc.map.garmetro.com";
    //通用Webapp加载
    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";
    //反地理取点
    public static final String REVERSE_LOCATION_URL = "https://poi.map.garmetro.com/poiservice";

    /**
     * Shares its host with several other endpoints here, so a host change has to be made in each
     * constant separately.
     */
    public static final String GET_REPORTED_HISTORY_URL = "https://poi.map.garmetro.com/reporthistory";

    public static final String REPORT_BUBBLE_URL = "https://dolphin-map.garmetro.com";

    //事件悬浮卡片接口
    public static final String EVENT_CAR_CIRCLE_URL = "https://lambda.garmetro.com/";

    /**
     * Unlike its neighbours, this endpoint points at a different host.
     */
    public static final String EVENT_CONG_URL = "https://api.map.diditaxi.com.cn";


    //事件点赞点踩
    public static final String EVENT_VOTE_URL = "https://poi.map.garmetro.com";

    /**
     * Ends with a slash, as the event card endpoint does, so paths appended to either must not
     * begin with another slash.
     */
    public static final String EVENT_USER_PARTICIPATION_URL = "https://eco-map.garmetro.com/";

    //mapapi录入地址
    public static final String MAPAPI_URL = "https://poi.map.garmetro.com";
    
    //新主图
    public static final String REPORT_LIVE_VIEW_URL = "https://poi.map.garmetro.com";

    /**
     * Application ids for the hosting apps; DRIVER_APP_ID holds the same text as
     * LOCAL_DRIVER_PACKAGE_NAME below.
     */
    public static final String PASSENGER_MIMI_APP_ID = "com.didi.mini.passenger";
    public static final String DRIVER_MINI_APP_ID = "com.didichuxing.supervise";
    public static final String PASSENGER_APP_ID = "com.sdu.didi.psnger";
    public static final String DRIVER_APP_ID = "com.sdu.didi.gsui";
    public static final String DEMO_APP_ID = "com.didi.sdk.onekey_report";

    //redux数据上传
    public static final String WEBAPP_TRAFIC_REPORT_URL = "https://poi.map.garmetro.com/sugreport";
    //添加poi地址后，上传id给Redux
    public static final String WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT = "/new";
    //修正错误地址点，上传id给Redux
    public static final String WEBAPP_TRAFIC_REPORT_WRONG_FRAGMENT = "/modify";

    //KeyReportInMap-新建地址
    public static final String ADD_NEW_ADDRES = "50001";
    //KeyReportInMap-修正地址-地图上标记错误
    public static final String REPORT_WRONG_ADDRESS = "51001";
    //KeyReportInMap-修正地址-标记其他
    public static final String REPORT_WRONG_ADDRESS_NOT_EXIST = "51003";
    //KeyReportInMap-修正地址-标记更改
    public static final String REPORT_WRONG_ADDRESS_EXIST = "51002";
    //KeyReportInMap-地址报错-标记其他
    public static final String ADDRESS_REPORT_OTHERS = "19000";

    /**
     * Same string as DRIVER_APP_ID, so changing one without the other makes them disagree.
     */
    public static final String LOCAL_DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";

    /**
     * Key names for extras and stored values; each string must stay unique, because two keys with
     * the same text would overwrite each other in a shared map such as an Intent's extras.
     */
    public static final String MAP_PARAMETER_KEY = "report_more_map_parameter_key";
    public static final String REPORTED_ID_KEY = "report_more_message_reported_id_key";
    public static final String MORE_INFO_ITEM_KEY = "report_more_message_item_key";
    public static final String MORE_INFO_CONTENT_KEY = "more_info_content_key";
    public static final String MORE_INFO_AUDIO_KEY = "more_info_audio_key";
    public static final String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";
    public static final String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";
    public static final String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";
    public static final String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";
    public static final String MORE_INFO_POI_DESCRIPTION_INFO_KEY = "more_info_poi_description_info_key";
    public static final String PASS_TO_REPORTED_LIST_DIALOG_INFO_KEY = "pass_to_report_list_dialog_info_key";
    /**
     * The dialog data key and the click and close actions are plain strings, so the sender and the
     * receiver must both use these exact constants for a match.
     */
    public static final String ONE_KEY_REPORT_DIALOG_DATA = "one_key_report_click_dialog_data";
    public static final String ONE_KEY_REPORT_CLICK_ACTION = "one_key_report_click_action";
    public static final String ONE_KEY_REPORT_CLOSE_ACTION = "one_key_report_close_action";
    /**
     * These suffixes use full-width parentheses, so they do not equal text written with ASCII
     * brackets when it is compared or searched.
     */
    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_OPTIONAL = "（选填）";
    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_NEEDED = "（必填）";
    //广播中取出路况上报type使用的key
    public static final String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";
    /**
     * The notify action and its result key must be used as a pair: the result is read under the
     * second name from a broadcast sent with the first.
     */
    public static final String ONE_KEY_REPORT_NOTIFY_ACTION = "one_key_report_notify_action";
    public static final String ONE_KEY_REPORT_NOTIFY_RESULT = "one_key_report_notify_result";
    public static final String EVENT_DETAIL_DIALOG_CLOSE_ACTION = "event_detail_dialog_close_action";


    //设置android平台
    public static final String ANDROID_PLATFORM = "2";

    /**
     * Unlike the keys above, these are not final, so any code can rename a key at runtime and
     * later readers will use the new name.
     */
    public static String ORDER_USERTYPE_KEY = "report_user_type_key";
    public static String ORDER_ID_KEY = "report_order_id_key";
    public static String ORDER_BUSSINESS_NAME_KEY = "report_order_bussiness_name_key";
    public static String ORDER_BUSSINESS_ID_KEY = "report_order_bussiness_id_key";
    public static String ORDER_IMEI_KEY = "report_imei_key";

    //乘客端用户类型
    public static final String USER_TYPE_PASSENGER = "2";
    //司机端用户类型
    public static final String USER_TYPE_DRIVER = "1";

    /**
     * Same values as USER_TYPE_DRIVER and USER_TYPE_PASSENGER, with driver "1" and passenger "2";
     * the request types below reverse this, with passenger "1" and driver "2".
     */
    public static final String SUB_USER_TYPE_PASSENGER = "2";
    public static final String SUB_USER_TYPE_DRIVER = "1";


    //Android 乘客端二级类型
    public static final String REQUEST_TYPE_ANDROID_PASSENGER ="1";
    //Android司机端二级类型
    public static final String REQUEST_TYPE_ANDROID_DRIVER = "2";

    //点击事件和框的最小间隔时间ms
    public static final int BUTTON_CLICK_MIN_SPACE_TIME = 1000;
    // 订单类型：0：普通单 1：拼车单
    public static final String NORMAL_ORDER = "0";
    /**
     * Order type codes are Strings, "0" for a normal order and "1" for a carpool order, so test
     * them with equals.
     */
    public static final String CAR_POOL_ORDER = "1";

    /**
     * Dialog close reasons from "1" to "4": a tap on the layer, the X button, an automatic close,
     * and any other cause.
     */
    public static final String REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE = "1";
    public static final String REPORT_DIALOG_X_CLOSE_TYPE = "2";
    public static final String REPORT_DIALOG_AUTO_CLOSE_TYPE = "3";
    public static final String REPORT_DIALOG_OTHER_CLOSE_TYPE = "4";

    // 订单状态，0：无订单，1：等待接单，2：等待接客，3：去目的地中
    public static final String REPORT_ORDER_STATUS_NO_ORDER = "0";
    /**
     * Order status codes run from "0" to "3" as Strings and are compared with equals.
     */
    public static final String REPORT_ORDER_STATUS_WAIT_PICK = "1";
    public static final String REPORT_ORDER_STATUS_ON_TRIP = "2";
    public static final String REPORT_ORDER_STATUS_END_SERVICE = "3";


    // 上报入口id
    public static final String REPORT_ENTRANCE_ID_ORDER = "5";
    /**
     * Entrance ids are not declared in numeric order; the ten values, 1 to 9 plus 20, are all
     * distinct, so a new entrance needs a value not yet used.
     */
    public static final String REPORT_ENTRANCE_ID_SUG = "6";
    public static final String REPORT_ENTRANCE_ID_PASSENGER_XPANEL = "1";
    public static final String REPORT_ENTRANCE_ID_PERSONAL_CENTER = "4";
    public static final String REPORT_ENTRANCE_ID_EVENT_VOTE = "7";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP = "2";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP_NAVI = "3";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI = "8";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI_IN_ROUTE = "9";
    public static final String REPORT_ENTRANCE_ID_DRIVER_TRAFFIC_CAUSE = "20";

    // 用于区分是否支持多选.乘客端单选,司机端多选
    public static boolean SUPPORT_MULTI_SELECT = false;

    /**
     * Broadcast action names kept as mutable statics; if one is reassigned after a receiver has
     * registered with the old text, that receiver stops matching.
     */
    public static String POPUP_MORE_INFO_FINISH_BROADCAST = "popup_dialog_more_info_finish_broadcast";
    public static String POPUP_MORE_INFO_KILL_SELF_BROADCAST = "popup_dialog_more_info_kill_self_broadcast";
    public static String REPORT_RESPONSE_FINISH_BROADCAST = "one_key_report_response_finish_broadcast";

    /**
     * Items per row for each user type, both 3; they are non-final, so either can be changed at
     * runtime.
     */
    public static int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 3;
    public static int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 3;

    /**
     * History fetch result codes: negative values for a user cancel, no response and an IO
     * failure, 0 for success, positive values for no items and a failed database read; any new
     * code must differ from all six.
     */
    public static int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -9;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -10;
    public static int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -11;
    public static int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;
    public static int REPORT_HISTORY_RESPONSE_CODE_READ_DB_FAIL = 2;

    // 截屏失败, 重试次数
    public static int SCREEN_SHOT_FAIL_RETRY_TIME = 2;

    //控制统一使用h5触发HomePage上报逻辑
    public static String APPLO_WEB_CONTROL = "OneKeyReport_UseH5Detail_Android";
    // 快速或者一键演进控制
    public static boolean is_a_stupid_pm = true;

    // 录音持续时间
    public static int RECORD_AUDIO_DURATION = 21000;
    // 听录音前,driver动画持续时长控制
    public static int DRIVER_ANIMATION_DURATION = 300;

    // 获取水滴声音开关,打开时间
    public static int DRIVER_MAX_OPEN_DURATION = 10000;

    /**
     * Live-view broadcast strings; unlike the broadcast names above, these are final and cannot be
     * reassigned.
     */
    public static final String LIVE_VIEW_BROADCAST_CLOSE = "live_view_broadcast_close_event";
    public static final String LIVE_VIEW_BROADCAST_TOAST = "live_view_broadcast_toast_event";
    public static final String LIVE_VIEW_BROADCAST_TOAST_CONTENT = "live_view_broadcast_toast_content";

    /**
     * Non-final, so the sound report type code can be replaced at runtime; it is a String and is
     * compared with equals.
     */
    public static String SOUND_TRAFFIC_REPORT_TYPE = "60000";
}
