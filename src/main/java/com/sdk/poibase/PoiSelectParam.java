/*
 * Carries the options a caller sets before opening the POI selection page. Most of it is public
 * fields with defaults given at declaration, grouped constants for their allowed values, and
 * callbacks the page can call back into. buildRequestParams turns the object into a server request
 * map: it starts from the inherited buildParams result and adds the token, the user id and the
 * search flag, reading the first two through getUserInfoCallback. The start and end points are
 * held as PoiSelectPointPair objects, and isStartPoiValid and isEndPoiValid defer to their
 * isRpcPoiValid check. clone and toString cover copying and printing of the whole setup.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.waypoint.WaypointsVerifyCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PoiSelect页面入参
 */
@SuppressWarnings("unused")
public class PoiSelectParam<A, C> extends CommonParam implements Cloneable {
    /**
     * Java serialization compares this value when reading data back, so changing it makes data
     * written under the old value unreadable.
     */
    private static final long serialVersionUID = 1743290509223551494L;

    //homepage_nomap:nonmap首页
    //homepage: 首页
    //homepagev8:v8首页
    public @interface PageId {
    }

    public static final String PAGE_WAYPOINT = "waypoint";
    public static final String PAGE_SMALL_MAP_HOMEPAGE = "smallmaphomepage";

    public static final String PAGE_SELECT_DROPOFF_MAP = "select_dropoff_map";       //地图上选点-下车点选点

    public static final String PAGE_PICK_WAIT = "pickwait";
    public static final String PAGE_CALL_WAIT = "callwait";

    /**
     * SOURCE retention drops this annotation at compile time, so it is visible only in source and
     * leaves no trace in the class file or at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeaderShowType {
    }

    //选址页面顶部搜索栏状态
    //输入框+按钮的方式
    public static final int HEADER_SHOW_TYPE_1 = 1;
    //只有按钮
    public static final int HEADER_SHOW_TYPE_2 = 2;
    //斜切版
    public static final int HEADER_SHOW_TYPE_3 = 3;
    //底部抽屉版
    public static final int HEADER_SHOW_TYPE_4 = 4;

    // requestPageNum取值
    public static final int REQUEST_PAGE_NUM_HOME_V1 = 0;
    /**
     * requestPageNum is a primitive int, so an unset value reads as 0, which is
     * REQUEST_PAGE_NUM_HOME_V1.
     */
    public static final int REQUEST_PAGE_NUM_HOME_V2 = 1;

    // addressType取值
    public static final int ADDRESS_TYPE_DEPARTURE = 1;
    /**
     * addressType is initialized to 1, so a caller that never sets it gets ADDRESS_TYPE_DEPARTURE.
     */
    public static final int ADDRESS_TYPE_DESTINATION = 2;

    public static final int REQUEST_CODE_SELECT_POI = 900;

    // placeType取值
    public static final int PLACE_TYPE_1 = 1;
    public static final int PLACE_TYPE_2 = 2;
    /**
     * placeType starts at this value, 8, rather than at PLACE_TYPE_1 or PLACE_TYPE_2, so it is the
     * arrangement used unless a caller sets another.
     */
    public static final int PLACE_TYPE_TWO_LINE = 8;

    /**
     * 入口页-页面来源id
     */
    @PageId
    public String entrancePageId;

    /**
     * 入口页-控制选点页面头部显示样式[1|2|3]
     */
    public int headerShowType;


    /**
     * 入口页-进入下单确认页场景
     */
    public String confirmEntrancePage;

    /**
     * 是否使用下个页面的提供的控标视图
     */
    public boolean isUseStationCardInConfirmPage = true;


    public boolean isUseStyleWithV5ForConfirmPage = false;

    /**
     * 入口页-地图选择页面/地图页面，确认按钮是否进入某地图选择页面
     */
    @Deprecated
    public boolean isDispalyDestinationMapEntrance = false;
    /**
     * Defaults to false like the deprecated field above it; toString prints both fields, so
     * neither can be removed without editing toString as well.
     */
    public boolean isDispalyDestinationMapEntranceV6 = false;
    /**
     * 入口页-主页上车入口，选址页上车点模式确认按钮是否进入地图选择页面
     */
    public boolean isDisplayDepartureMapEntranceV8 = true;

    /**
     * 入口页-主页上车入口，选址页上车点模式确认按钮文案
     */
    public String departureButtonHint;

    /**
     * 自定义进入地图选择页后，地图选择页Header的文案
     */
    public String mapSelectHint;

    /**
     * 下单页传给选址页的地址类型
     */
    public int addressType = 1;

    /**
     * 当前城市
     */
    public int city_id;

    /**
     * 当前城市名字
     */
    public String city_name;
    /**
     * 用户输入地址
     */
    public String query;
    /**
     * 下单类型
     */
    public String order_type = "0";
    /**
     * 透传给服务端的参数
     */
    public String assist;

    /**
     * 透传给服务端的参数
     */
    public String mansearch;

    /**
     * 透传给服务端的参数
     */
    public String is_no_cache;

    /**
     * 透传给服务端的参数
     */
    public String is_test;

    /**
     * 起点
     */
    public PoiSelectPointPair startPoiAddressPair;

    /**
     * 终点
     */
    public PoiSelectPointPair endPoiAddressPair;

    /**
     * 预约时间
     */
    public String departure_time;

    /**
     * AddressSearchTextCallback 推荐上车点回调
     */
    public AddressSearchTextCallback searchTextCallback;

    /**
     * AddressSearchChannelCallback 各个渠道替换地址搜索控制回调
     */
    public AddressSearchChannelCallback searchChannelCallback;

    /**
     * AddressManagerCallback 地址操作回调
     */
    public AddressManagerCallback managerCallback;

    /**
     * AddressGetUserInfoCallback 获取业务配置的回调
     */
    public AddressGetUserInfoCallback getUserInfoCallback;

    /**
     * This field and sharePoiCallback are left out of toString, so printed output of this object
     * does not show them.
     */
    public AddressSelectCallback addressSelectCallback;

    public AddressSharePoiCallback sharePoiCallback;

    public WaypointsVerifyCallback waypointsVerifyCallback;

    /**
     * 上车点推荐点
     */
    public ArrayList<RpcPoi> recommends;

    /**
     * 蓝框围栏
     */
    public FenceInfo recFenceInfo;

    /**
     * 站点集合
     */
    public StationInfo stationInfo;

    /**
     * Starts as an empty string rather than null, so toString prints '' for it until a caller sets
     * a value; currentTraceId and textSearchSessionID below follow the same pattern.
     */
    public String businessType = "";

    /**
     * 链路追踪id
     */
    public String currentTraceId = "";

    /**
     * 文本搜索会话id
     */
    public String textSearchSessionID = "";

    public boolean restrainWaypointAction = false;//压制途径点跳转动作

    /**
     * The valid codes are the SELECT_TIME_* constants below, 1 to 5; as an int with no initializer
     * it starts at 0, which matches none of them.
     */
    public int selectTime;//强制跳转选址地址类型，1.homepage选择通用时间 2：次卡购买页 3.直发首页 4.包时租车首页 5.包天租车首页

    // selectTime取值
    public static final int SELECT_TIME_HOMEPAGE = 1;
    public static final int SELECT_TIME_CARD_PURCHASE = 2;
    public static final int SELECT_TIME_DIRECT_HOMEPAGE = 3;
    public static final int SELECT_TIME_HOURLY_RENT = 4;
    public static final int SELECT_TIME_DAILY_RENT = 5;

    /**
     * 是否全局展示城市搜索框 默认true ：展示
     */
    public boolean showSelectCity = true;

    /**
     * 是否全局可选城市 默认true：可选择
     */
    public boolean canSelectCity = true;

    /**
     * 地址输入联想搜索，无结果时，是否显示“查看城市结果”
     */
    public boolean isSearchCityMode = false;

    /**
     * A primitive with no initializer, so it reads false and the card is off until a caller sets
     * it.
     */
    public boolean isShowStationInfo;//是否需要站点卡片，true需要，false不需要

    /**
     * Independent of showCommonAddress below, which defaults to true instead of false; toString
     * prints both flags.
     */
    public boolean isShowCommonAddress = false;

    /**
     * 发现地点 默认不展示
     */
    public boolean isShowLocation = false;

    /**
     * 是否显示常用地址
     */
    public boolean showCommonAddress = true;

    /**
     * font scale
     */
    public float fontScale = 0.0f;

    /**
     * 是否跨城
     */
    public boolean isCrossCity = false;
    /**
     * 是否展示所有城市
     */
    public boolean showAllCity = false;

    /**
     * 通用常用地址控标类型
     */
    public CommonAddressControlType commonAddressControlType;

    /**
     * 没有常用地址时是否显示添加常用地址
     */
    public boolean hideHomeCompany = false;
    /**
     * 常用地址排列方式
     */
    public int placeType = PLACE_TYPE_TWO_LINE;

    //下单页是否查询常用地址信息
    public int isNeedCommon = 0;

    public String primaryId;

    public boolean isDisplayTrafficReport = true; // 是否显示首页路况头图的开关

    //首页搜索框文案
    public String searchHint;

    //标注跨城
    private ArrayList<C> cities;

    public String wifiInfor;

    public boolean isShowCityIndexControlView = true;//是否选址页城市列表显示城市索引控标

    public String flightNo;//航班号

    public boolean isConfirmed = false;//目的地选点是否已经计算过推荐上车点

    /**
     * Initialized to an empty list, so callers can append without a null check as long as nothing
     * assigns null to it; toString prints its elements.
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();//途径点相关数据

    public boolean isShowWayPointNewGuidebubble = false;//是否显示途径点新玩法气泡

    public boolean isShowWayPointCompleteButton = false;//是否显示途径点搜索完成按钮

    public boolean isNeedEnableClickCityTopTab = false;//是否应该开启点击城市TAB切换城市

    public boolean showAddressSwitch = true; //是否展示ABA城市切换开关

    public int requestPageNum; //某些业务对应的首页类型 0: 首页1.0 1:首页2.0

    public boolean isSupportRespectOldMode = false;//是否开启新老下单模式兼容开关

    public String requestScene; //标识地址来源

    public int isHomeAndCompanyMore = 0;  //1：新增“更多地址” 0：原有逻辑

    public int isHomeAndCompanySet = 0;

    public boolean showHomeAndCompanyMore = true;   //是否显示输入更多地址

    public int isSearch = 0;  //大于0时透传给服务端

    public boolean isVoiceAssistant = true;  //是否显示语音助手入口

    public boolean hidePoiTag = false; //是否隐藏poi标签

    public boolean hideAllTips = false; //是否隐藏当前地址下方所有提示文案

    public int wayPointMaxNum = -1; //外部设置最大途径点数目

    public boolean isAutoAddWayPoint = false; //外部设置是否自动跳转添加途径点页面

    public boolean is80BubblePageInto = false;

    public int forceWayPointFocusIndex;//标注强制途径点滚动的index

    public boolean isSendLocalBroadcast = false;//是否实时返回选址结果

    public boolean firstIntoNotReverse = false;

    public boolean isShowSearchLeftMarkIcon = true;//是否显示搜索框左侧icon

    public boolean isShowSharePoi = false;//是否显示地址分享

    public boolean isDisableTouchInAddressTextView = false; //上下车点信息控标是否不响应点击

    public RpcPoiBaseInfo wayPointDestPoi;//选址点设置途径点场景传递，用于设置途径点对应poi

    /**
     * entranceDepartureConfirmPageType 使用场景
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceDepartureConfirmPageType {
    }

    /**
     * 上车确认页类型，(地址页进入上车确认页逻辑差异)
     * CONFIRM_PAGE_TYPE_1：上车确认页2.0 - ABA地址切换样式
     * CONFIRM_PAGE_TYPE_2：上车确认页2.0 - 文案搜索样式
     */
    public static final int DEPARTURE_CONFIRM_PAGE_TYPE_1 = 1;
    public static final int DEPARTURE_CONFIRM_PAGE_TYPE_2 = 2;
    public static final int DEPARTURE_CONFIRM_PAGE_TYPE_3 = 3;
    public static final int DEPARTURE_CONFIRM_PAGE_TYPE_4 = 4;
    /**
     * Starts at 0, which is none of DEPARTURE_CONFIRM_PAGE_TYPE_1 to _4; the doc comment above
     * describes only types 1 and 2.
     */
    public int entranceDepartureConfirmPageType;

    /**
     * Delegates to super.clone() and casts the result. If that throws CloneNotSupportedException,
     * the stack trace is printed and null is returned, so callers should be ready for a null copy.
     */
    @Override
    public PoiSelectParam clone() {
        PoiSelectParam mParam = null;
        try {
            mParam = (PoiSelectParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mParam;
    }

    /**
     * Returns a fresh empty map on each call, so a caller may fill it without affecting later
     * calls; subclasses can override this public method to supply their own entries.
     */
    public HashMap<String, Object> buildExtraParams() {
        // 业务线添加的extra参数，默认为空
        return new HashMap<>();
    }

    public ArrayList<C> getCities() {
        return cities;
    }

    /**
     * Stores the list reference as given, with no copy, so later changes the caller makes to the
     * list show through getCities and toString.
     */
    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    /**
     * build 服务接口请求的参数，供服务接口参数对象使用
     */
    public Map<String, Object> buildRequestParams(Context context) {
        // The inherited buildParams supplies the base entries; the keys added below go on top and,
        // per Map.put, replace any existing entry with the same key.
        Map<String, Object> params = buildParams(context);
        // token
        if (getUserInfoCallback != null) {
            // The token and the user id are each added only when the callback is present and
            // returns non-empty text. TextUtils.isEmpty treats null and "" alike, so a missing
            // value leaves the key out instead of putting null. getToken is called a second time
            // for the value, so it should return the same text on both calls.
            if (!TextUtils.isEmpty(getUserInfoCallback.getToken())) {
                params.put("token", getUserInfoCallback.getToken());
            }
            // user_id
            if (!TextUtils.isEmpty(getUserInfoCallback.getUid())) {
                params.put("user_id", getUserInfoCallback.getUid());
            }
        }
        // Example: isSearch 2 adds is_search mapped to the Integer 2, while 0 or -1 leaves the key
        // out of the map entirely.
        if (isSearch > 0) {
            params.put("is_search", isSearch);
        }
        return params;
    }

    /**
     * Returns "" when no getUserInfoCallback is set. Otherwise it returns getUid() as is, without
     * the emptiness check that buildRequestParams applies.
     */
    public String getUserId() {
        String uid = "";
        if (getUserInfoCallback != null) {
            uid = getUserInfoCallback.getUid();
        }
        return uid;
    }

    /**
     * 进入的是否是机场上车点
     */
    public boolean isAirportAddressType() {
        // Neither 3 nor 4 has a named ADDRESS_TYPE constant here, and the default addressType of 1
        // gives false.
        return addressType == 3
                || addressType == 4;
    }

    /**
     * False when endPoiAddressPair is null. Otherwise it returns the pair's isRpcPoiValid result,
     * which also requires the pair's rpcPoi to be non-null and to pass its own isValid check.
     */
    public boolean isEndPoiValid() {
        return null != this.endPoiAddressPair && this.endPoiAddressPair.isRpcPoiValid();
    }

    /**
     * Applies the same check as isEndPoiValid to startPoiAddressPair.
     */
    public boolean isStartPoiValid() {
        return null != this.startPoiAddressPair && this.startPoiAddressPair.isRpcPoiValid();
    }

    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    public static final String PICK_AIRPORT_SCENE = "pick_airport";
    public static final String DROP_AIRPORT_SCENE = "drop_ariport";
    public static final String INTERCITY_CARPOOL_SCENE = "intercity_carpool";
    public static final String PINCHE_CAR_SCENE = "pincheche";
    public static final String BABY_CAR_SCENE = "baby_car";
    public static final String CALL_CAR_SCENE = "call_car";
    public static final String DISABLE_CAR_SCENE = "disable_car";
    public static final String BOOK_SCENE = "book";

    public static final String BUSINESS_CAR_SCENE = "business_car";
    public static final String YUEGANG_SCENE = "yuegang";
    public static final String HOME_BEATLES_SCENE = "home_beatles";

    public static final String HOMEPAGE_SCENE = "homepage"; // 首页
    public static final String CONFIRM_PAGE_SCENE = "confirmpage"; // 确认页
    public static final String POI_CONFIRM_SCENE = "poi_confirm";  // 终点poi确认页

    public static final String HOMEPAGE_V8_SCENE = "homepage_v8"; // v8首页
    public static final String HOMEPAGE_NOMAP_SCENE = "homepage_nomap"; // 无地图首页

    public static final String PICKUP_CONFIRM_SCENE = "pickupconfirm";
    public static final String PICKUP_CONFIRM_LIST_SCENE = "pickupconfirm_list";
    public static final String INDV_PICKUP_SCENE = "indvpickup";
    public static final String INDV_DESTINATION_SCENE = "indvdestination";
    public static final String AIRPORT_DESTINATION_SCENE = "airport_destination";
    public static final String TRIP_ASSISTANT_SCENE = "trip_assistant";

    public static final String DROPOFF_CONFIRM_SCENE = "dropoff_confirm";   // 下车确认页
    public static final String DROPOFF_CONFIRM_LIST_SCENE = "dropoff_confirm_list";   // 下车确认列表页


    /**
     * Builds a single-line text of the fields: strings are wrapped in single quotes, nested
     * objects and lists use their own toString, and null fields print as null. Only the fields
     * listed here appear, so a newly added field is not shown until it is added to this method by
     * hand.
     */
    @Override
    public String toString() {
        return "PoiSelectParam{" +
                "entrancePageId='" + entrancePageId + '\'' +
                ", headerShowType=" + headerShowType +
                ", confirmEntrancePage='" + confirmEntrancePage + '\'' +
                ", isUseStationCardInConfirmPage=" + isUseStationCardInConfirmPage +
                ", isUseStyleWithV5ForConfirmPage=" + isUseStyleWithV5ForConfirmPage +
                ", isDispalyDestinationMapEntrance=" + isDispalyDestinationMapEntrance +
                ", isDispalyDestinationMapEntranceV6=" + isDispalyDestinationMapEntranceV6 +
                ", isDisplayDepartureMapEntranceV8=" + isDisplayDepartureMapEntranceV8 +
                ", departureButtonHint='" + departureButtonHint + '\'' +
                ", mapSelectHint='" + mapSelectHint + '\'' +
                ", addressType=" + addressType +
                ", city_id=" + city_id +
                ", city_name='" + city_name + '\'' +
                ", query='" + query + '\'' +
                ", order_type='" + order_type + '\'' +
                ", assist='" + assist + '\'' +
                ", mansearch='" + mansearch + '\'' +
                ", is_no_cache='" + is_no_cache + '\'' +
                ", is_test='" + is_test + '\'' +
                ", startPoiAddressPair=" + startPoiAddressPair +
                ", endPoiAddressPair=" + endPoiAddressPair +
                ", departure_time='" + departure_time + '\'' +
                ", searchTextCallback=" + searchTextCallback +
                ", searchChannelCallback=" + searchChannelCallback +
                ", managerCallback=" + managerCallback +
                ", getUserInfoCallback=" + getUserInfoCallback +
                ", recommends=" + recommends +
                ", recFenceInfo=" + recFenceInfo +
                ", isShowStationInfo=" + isShowStationInfo +
                ", stationInfo=" + stationInfo +
                ", businessType='" + businessType + '\'' +
                ", currentTraceId='" + currentTraceId + '\'' +
                ", textSearchSessionID='" + textSearchSessionID + '\'' +
                ", waypointsVerifyCallback=" + waypointsVerifyCallback +
                ", restrainWaypointAction=" + restrainWaypointAction +
                ", entranceDepartureConfirmPageType=" + entranceDepartureConfirmPageType +
                ", showSelectCity=" + showSelectCity +
                ", canSelectCity=" + canSelectCity +
                ", isSearchCityMode=" + isSearchCityMode +
                ", showCommonAddress=" + showCommonAddress +
                ", fontScale=" + fontScale +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", commonAddressControlType=" + commonAddressControlType +
                ", hideHomeCompany=" + hideHomeCompany +
                ", isShowCommonAddress=" + isShowCommonAddress +
                ", isShowLocation=" + isShowLocation +
                ", placeType=" + placeType +
                ", isNeedCommon=" + isNeedCommon +
                ", primaryId='" + primaryId + '\'' +
                ", isDisplayTrafficReport=" + isDisplayTrafficReport +
                ", searchHint='" + searchHint + '\'' +
                ", cities=" + cities +
                ", wifiInfor='" + wifiInfor + '\'' +
                ", isShowCityIndexControlView=" + isShowCityIndexControlView +
                ", flightNo='" + flightNo + '\'' +
                ", isConfirmed=" + isConfirmed +
                ", wayPointDataPairList=" + wayPointDataPairList +
                ", isShowWayPointNewGuidebubble=" + isShowWayPointNewGuidebubble +
                ", isShowWayPointCompleteButton=" + isShowWayPointCompleteButton +
                ", isNeedEnableClickCityTopTab=" + isNeedEnableClickCityTopTab +
                ", showAddressSwitch=" + showAddressSwitch +
                ", requestPageNum=" + requestPageNum +
                ", isSupportRespectOldMode=" + isSupportRespectOldMode +
                ", requestScene='" + requestScene + '\'' +
                ", isHomeAndCompanyMore=" + isHomeAndCompanyMore +
                ", isHomeAndCompanySet=" + isHomeAndCompanySet +
                ", showHomeAndCompanyMore=" + showHomeAndCompanyMore +
                ", isSearch=" + isSearch +
                ", isVoiceAssistant=" + isVoiceAssistant +
                ", hidePoiTag=" + hidePoiTag +
                ", hideAllTips=" + hideAllTips +
                ", wayPointMaxNum=" + wayPointMaxNum +
                ", isAutoAddWayPoint=" + isAutoAddWayPoint +
                ", is80BubblePageInto=" + is80BubblePageInto +
                ", forceWayPointFocusIndex=" + forceWayPointFocusIndex +
                ", selectTime=" + selectTime +
                ", isSendLocalBroadcast=" + isSendLocalBroadcast +
                ", firstIntoNotReverse=" + firstIntoNotReverse +
                ", isShowSearchLeftMarkIcon=" + isShowSearchLeftMarkIcon +
                ", wayPointDestPoi=" + wayPointDestPoi +
                '}';
    }
}
