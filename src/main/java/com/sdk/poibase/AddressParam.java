/*
 * Holds the settings an address-search page is opened with and the output values it fills in, as
 * one Serializable, Cloneable object. Callers set the public fields; buildParamMap then turns a
 * subset of them, plus user info from getUserInfoCallback, into the common request parameters.
 * Helper methods map addressType to a result code and to a hint string, and generateOpenAddressKey
 * stamps a key for each opening. clone is shallow, so copies share lists, maps, POI objects and
 * callbacks with the source.
 */
package com.sdk.poibase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类包含页面显示所需要用到的参数
 */
public class AddressParam<A, C> implements Serializable, Cloneable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -874601572298034291L;

    /**
     * 起点
     */
    public static final int TYPE_FROM = 1;

    /**
     * 终点
     */
    public static final int TYPE_TO = 2;

    /**
     * 收藏管理模式-编辑模式
     */
    public static final String EDITING_FAVOURITE_MODEL = "editing_favourite";

    /**
     * 收藏管理模式-普通模式
     */
    public static final String DEFAULT_FAVOURITE_MODEL = "default_favourite";

    /**
     * Values for searchType, which defaults to DEFAULT_SEARCH_TYPE.
     */
    public static final String DEFAULT_SEARCH_TYPE = "default";
    public static final String START_SEARCH_TYPE = "start";
    public static final String END_SEARCH_TYPE = "end";
    public static final String WAYPOINT_SEARCH_TYPE = "waypoint";

    /**
     * 地址参数模式
     */
    public static final int DEFAULT_ADDRESS_MODE = 1;

    /**
     * 接入方透传的callFrom标识
     */
    public static final String CALL_FROM_FIRST = "1";
    public static final String CALL_FROM_SECOND = "2";
    public static final String CALL_FROM_THIRD = "3";

    /**
     * 返回结果的key
     */
    public static final String EXTRA_ADDRESS_PARAM_KEY = "ExtraAddressParam";

    /***
     * 业务方定位信息
     */
    // 业务方定位信息：城市ID
    public int city_id;
    // 业务方定位信息：出发时间
    public String departure_time;
    // 业务方定位信息：查询
    public String query;
    // 业务方定位信息：渠道
    public String order_type;
    // 业务方定位信息：辅助定位
    public String assist;
    // 业务方定位信息：人工修改位置
    public String mansearch;
    // 业务方定位信息：绕过缓存
    public String is_no_cache;
    // 业务方定位信息：是否测试数据
    public String is_test;

    public static final int DEFAULT_SEARCH_RADIUS = 900;

    /**
     * 产品线ID
     */
    public int productid;
    // 地址库KEY
    public String accKey;
    // 地图类型
    public String mapType;
    // 坐标系类型
    public String coordinate_type;
    // 请求方标识
    public String requester_type;
    // 当前定位点
    public RpcPoiBaseInfo currentAddress;
    // 目标地点
    public RpcPoiBaseInfo targetAddress;

    /**
     * Result codes; getAddressTypeCode yields FROM, TO, HOME or OTHER from addressType and never
     * RESULT_CODE_WAYPOINT.
     */
    public static final int RESULT_CODE_FROM = 0;
    public static final int RESULT_CODE_TO = 1;
    public static final int RESULT_CODE_WAYPOINT = 2;

    public static final int RESULT_CODE_HOME = 4;
    public static final int RESULT_CODE_OTHER = 5;

    public int requestCode;

    // 地址栏的选中类型：1为起点，2为终点
    public int addressType = TYPE_FROM;
    // 是否显示城市选择
    public boolean showSelectCity = true;
    // 是否可以选择城市
    public boolean canSelectCity = true;
    // 地图类型
    public String sdkMapType;
    // 字号缩放，0为默认
    public float fontScale = 0;
    // 是否允许跨城市
    public boolean isCrossCity = false;
    // 显示全部城市
    public boolean showAllCity = false;
    // 是否显示路况上报，默认显示
    public boolean isDisplayTrafficReport = true;
    // 是否隐藏回家,单位
    public boolean hideHomeCompany = false;
    // 是否允许输入全球
    public boolean isGlobalRequest = false;
    /**
     * Editbox默认显示的地址提示文本
     */
    public String searchHint;
    /**
     * Element type C is the class's second type parameter; getCities and setCities hand the list
     * over by reference, without copying.
     */
    private ArrayList<C> cities;

    // 乘客类型
    public String passengerType;
    // 语言
    public String lang;

    public CommonAddressControlType commonAddressControlType;

    // 调用方ID
    public String callerId;
    // 业务方透传的扩展参数
    public String extendParams;
    /**
     * Sent as access_key_id by buildParamMap only when non-empty.
     */
    public String accessKeyId;

    // 地址选择回调
    public AddressSearchCallback searchCallback;
    public AddressSearchTextCallback searchTextCallback;

    // 登录相关回调
    public AddressManagerCallback managerCallback;
    /**
     * Source of the token and uid for buildParamMap, getUserId and getUid; when it is null those
     * values are left out or returned as empty.
     */
    public AddressGetUserInfoCallback getUserInfoCallback;
    public SearchOperationStatusCallback searchOperationStatusCallback;//Search Page相关状态和操作
    // 搜索页结果回调
    public SearchPageResultCallback resultCallback;

    public String wifiInfor;
    // 途经点数据
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();
    // 是否显示经停点引导气泡
    public boolean isShowWayPointNewGuidebubble = false;

    public boolean isShowCityIndexControlView = true;
    // 是否显示目的地地图入口
    public boolean isDispalyDestinationMapEntrance = false;
    /**
     * 进入poi确认页的类型
     */
    public String enterPoiConfirmPageType;
    // 是否需要键盘
    public boolean showKeyboard = false;
    /**
     * Used as the first part of the key built by generateOpenAddressKey.
     */
    public String entrance;
    // 需求距离
    public int needDistance;
    public boolean isNeedEnableClickCityTopTab = false;

    // 底部是否显示一键定位的入口
    public boolean isShowLocation = false;
    // 是否展示收藏，默认显示
    public boolean isShowCollection = true;
    // 搜索模式，默认0
    public int searchMode = 0;
    /**
     * 是否限制城市
     */
    public boolean cityLimit;

    // 输出参数
    public String recId;
    public int recCount;
    // 是否关闭页面
    public boolean isClosePage;
    /**
     * 是否支持语音助手
     */
    public boolean isSupportVoiceAssistant;

    /**
     * Builds the common request parameters: token and user_id only when the user-info callback
     * yields non-empty values, fixed api_version and platform, and per-field values for the rest.
     * Fields such as acc_key, map_type or passenger_type are put even when null, so the map can
     * hold null values; the lat/lng pairs appear only when the matching POI is set. A null context
     * just leaves out app_version and app_id.
     */
    public static Map<String, Object> buildParamMap(Context context, @NonNull AddressParam param) {
        HashMap<String, Object> params = new HashMap<>();
        if (param.getUserInfoCallback != null) {
            String token = param.getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("user_id", uid);
            }
        }
        if (!TextUtils.isEmpty(param.accessKeyId)) {
            params.put("access_key_id", param.accessKeyId);
        }
        params.put("api_version", "1.0.3");
        params.put("product_id", param.productid);
        params.put("acc_key", param.accKey);
        if (context != null) {
            params.put("app_version", WsgSecInfo.q(context.getApplicationContext()));
            params.put("app_id", WsgSecInfo.n0(context.getApplicationContext()));
        }
        params.put("platform", "2");
        params.put("map_type", param.mapType);
        // Inside the fence reported by FenceUtil the coordinate type is forced to wgs84,
        // overriding param.coordinate_type.
        String coordinate_type = (FenceUtil.isAddressInFence(param)) ? "wgs84" : param.coordinate_type;
        params.put("coordinate_type", coordinate_type);
        params.put("requester_type", param.requester_type);
        // An empty lang falls back to the current language from LocaleCodeHolder.
        if (TextUtils.isEmpty(param.lang)) {
            params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            params.put("lang", param.lang);
        }
        params.put("passenger_type", param.passengerType);
        // 定位点
        if (null != param.currentAddress) {
            params.put("user_loc_lat", param.currentAddress.lat);
            params.put("user_loc_lng", param.currentAddress.lng);
        }
        if (null != param.targetAddress) {
            params.put("select_lat", param.targetAddress.lat);
            params.put("select_lng", param.targetAddress.lng);
        }
        // caller_id is always present: an empty callerId becomes map_default.
        if (!TextUtils.isEmpty(param.callerId)) {
            params.put("caller_id", param.callerId);
        } else {
            params.put("caller_id", "map_default");
        }

        if (!TextUtils.isEmpty(param.extendParams)) {
            params.put("extend_params", param.extendParams);
        }
        if (!TextUtils.isEmpty(param.accessKeyId)) {
            params.put("access_key_id", param.accessKeyId);
        }
        return params;
    }

    /**
     * Object.clone gives a shallow copy, so wayPointDataPairList, cities, searchFilter, the POIs
     * and the callbacks are shared with the original, and changing them through the copy affects
     * both. Because the class implements Cloneable the catch does not fire, so the null return is
     * not reached.
     */
    @Override
    public AddressParam clone() {
        AddressParam addressParam = null;
        try {
            addressParam = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return addressParam;
    }

    public HashMap<String, ArrayList<String>> searchFilter;

    public int resPolymerization = 1;

    public static final int MAX_FLAG_VALUE = 8;

    /**
     * 底部工具栏是否显示
     */
    public int isNeedToolBar = 1;

    public int isHomeAndCompanyMore = 0;

    /**
     * 标记 是否支持添加途径点
     * true 添加途径点
     * false 只选起终点,不支持途经点
     */
    public boolean isSupportAddWayPoint;

    /**
     * 途径点标记
     */
    public int selectTime;

    /**
     * 打开页面的方式，默认-1
     */
    public int requestSearchType = -1;
    /**
     * 首页
     */
    public static final String HOME_PAGE = "homepage";
    /**
     * 海豚页面
     */
    public static final String DOLPHIN_PAGE_NAME = "dolphin";
    public static final String DOLPHIN_DESTINATION_REC_PAGE = "dolphin_destination_rec";
    /**
     * 补填回家/公司的地址页面
     */
    public static final String HOME_COMPANY_SELECTION_PAGE = "homecompany_selection";
    /**
     * 搜索地址页面
     */
    public static final String POI_SEARCH_PAGE = "poisearch";
    /**
     * 地址详情页
     */
    public static final String POI_DETAIL_PAGE = "poi_detail";
    /**
     * 地址选择页
     */
    public static final String ROUTE_SELECTION_START_PAGE = "routeselection-start";
    public static final String ROUTE_SELECTION_END_PAGE = "routeselection-end";
    public static final String SHOW_CHANNEL_LIST_PAGE = "sug_show_channel_list_v2";
    /**
     * 回家
     */
    public static final int TYPE_HOME = 3;
    /**
     * 公司
     */
    public static final int TYPE_COMPANY = 4;
    /**
     * 其他
     */
    public static final int TYPE_OTHER = 5;
    /**
     * 正常状态
     */
    public static final int NORMAL_STATE = 0;
    /**
     * 正在加载状态
     */
    public static final int LOADING_STATE = 1;
    /**
     * 点击快捷入口进入页面
     */
    public static final int SHORTCUT_ENTRY_STATE = 2;

    /**
     * 打开页面的来源标识
     */
    public String openWay;
    /**
     * 上一个页面的id
     */
    public String lastPageId;
    /**
     * 进入该页面的唯一标识
     */
    public String openAddressKey;
    /**
     * 开始位置
     */
    public int startIndex;

    /**
     * 当前页面的id
     */
    public String currentPageId;

    /**
     * 是否是搜索结果页
     */
    public boolean isSearchResult;

    public boolean isNeedLoading;

    public boolean isSupportHintFromServer;

    public boolean needClearQuery;

    /**
     * Joins entrance, lastPageId and the current time in milliseconds with underscores, then
     * stores the result in openAddressKey and also returns it. Null fields are appended as the
     * text "null", e.g. entrance "home" with no lastPageId gives "home_null_" plus the millisecond
     * count. Two calls within the same millisecond with the same fields give the same key.
     */
    public String generateOpenAddressKey() {
        String key = new StringBuffer().append(entrance).append("_").append(lastPageId).append("_").append(System.currentTimeMillis()).toString();
        this.openAddressKey = key;
        return key;
    }

    /**
     * The signed-in user's id from getUserInfoCallback, or "" without one; the local history is
     * kept per user under it.
     */
    public String getUserId() {
        String uid = "";
        if (getUserInfoCallback != null) {
            // The callback's value is returned as is, so it may still be null or empty.
            uid = getUserInfoCallback.getUid();
        }
        return uid;
    }

    /**
     * Returns a new empty map on every call; nothing put into it is kept.
     */
    public HashMap<String, Object> getExtras() {
        return new HashMap<>();
    }

    /**
     * 地址类型对应的结果码
     */
    public int getAddressTypeCode() {
        // Maps addressType to a result code: 1 gives 0, 2 gives 1, 3 gives 4, and anything else,
        // including TYPE_COMPANY (4) and TYPE_OTHER (5), gives 5.
        int result;
        if (addressType == 1) {
            result = RESULT_CODE_FROM;
        } else if (addressType == 2) {
            result = RESULT_CODE_TO;
        } else if (addressType == 3) {
            result = RESULT_CODE_HOME;
        } else {
            result = RESULT_CODE_OTHER;
        }
        return result;
    }

    /**
     * Returns the localized hint for the from, to, home or company type; a null context or any
     * other addressType, such as TYPE_OTHER, yields null.
     */
    public String getAddressHint(Context context) {
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        String defaultHint = null;
        if (TYPE_FROM == addressType) {
            defaultHint = res.getString(R.string.base_one_address_from);
        } else if (TYPE_TO == addressType) {
            defaultHint = res.getString(R.string.base_one_address_to);
        } else if (AddressParam.TYPE_HOME == addressType) {
            defaultHint = res.getString(R.string.base_one_address_input_home);
        } else if (AddressParam.TYPE_COMPANY == addressType) {
            defaultHint = res.getString(R.string.base_one_address_input_company);
        }
        return defaultHint;
    }

    /**
     * 获取用户id，无回调时返回空串
     */
    public String getUid() {
        // Same result as getUserId.
        if (getUserInfoCallback != null) {
            return getUserInfoCallback.getUid();
        }
        return "";
    }

    public String favouritePageModel = DEFAULT_FAVOURITE_MODEL;                   // 收藏管理模式，默认普通模式

    public boolean isEditingFavourite;

    public ArrayList<C> getCities() {
        return cities;
    }

    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    /**
     * 搜索类型
     */
    public String searchType = DEFAULT_SEARCH_TYPE;

    public int wayPointMaxNum = -1; //经停点最大数量，-1为默认

    /**
     * 是否显示地址切换
     */
    public boolean showAddressSwitch = true;

    public boolean isRecSupportDelete = true;

    public boolean isActivityMode = true;

    public boolean is80BubblePageInto = false;

    //是否发送本地广播
    public boolean isSendLocalBroadcast = false;
    //是否显示通勤地址
    public boolean isShowCommuteAddress = true;
    //调用来源
    public int callFrom;

    /**
     * Prints a subset of the fields; searchCallback, searchFilter, openAddressKey and several
     * others are not included, and callbacks and POIs appear through their own toString.
     */
    @Override
    public String toString() {
        return "AddressParam{" +
                "city_id=" + city_id +
                ", departure_time='" + departure_time + '\'' +
                ", query='" + query + '\'' +
                ", order_type='" + order_type + '\'' +
                ", assist='" + assist + '\'' +
                ", mansearch='" + mansearch + '\'' +
                ", is_no_cache='" + is_no_cache + '\'' +
                ", is_test='" + is_test + '\'' +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", mapType='" + mapType + '\'' +
                ", coordinate_type='" + coordinate_type + '\'' +
                ", requester_type='" + requester_type + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", addressType=" + addressType +
                ", showSelectCity=" + showSelectCity +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", fontScale=" + fontScale +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", isDisplayTrafficReport=" + isDisplayTrafficReport +
                ", lang='" + lang + '\'' +
                ", commonAddressControlType=" + commonAddressControlType +
                ", hideHomeCompany=" + hideHomeCompany +
                ", isGlobalRequest=" + isGlobalRequest +
                ", searchHint='" + searchHint + '\'' +
                ", cities=" + cities +
                ", passengerType='" + passengerType + '\'' +
                ", callerId='" + callerId + '\'' +
                ", extendParams='" + extendParams + '\'' +
                ", searchTextCallback=" + searchTextCallback +
                ", managerCallback=" + managerCallback +
                ", getUserInfoCallback=" + getUserInfoCallback +
                ", searchOperationStatusCallback=" + searchOperationStatusCallback +
                ", resultCallback=" + resultCallback +
                ", wifiInfor='" + wifiInfor + '\'' +
                ", wayPointDataPairList=" + wayPointDataPairList +
                ", isShowWayPointNewGuidebubble=" + isShowWayPointNewGuidebubble +
                ", isShowCityIndexControlView=" + isShowCityIndexControlView +
                ", isDispalyDestinationMapEntrance=" + isDispalyDestinationMapEntrance +
                ", enterPoiConfirmPageType='" + enterPoiConfirmPageType + '\'' +
                ", showKeyboard=" + showKeyboard +
                ", entrance='" + entrance + '\'' +
                ", needDistance=" + needDistance +
                ", isShowLocation=" + isShowLocation +
                ", isShowCollection=" + isShowCollection +
                ", searchMode=" + searchMode +
                ", cityLimit=" + cityLimit +
                ", recId='" + recId + '\'' +
                ", recCount=" + recCount +
                ", isClosePage=" + isClosePage +
                ", currentPageId='" + currentPageId + '\'' +
                ", lastPageId='" + lastPageId + '\'' +
                ", searchType='" + searchType + '\'' +
                ", callFrom=" + callFrom + "', isShowCommuteAddress=" + isShowCommuteAddress +
                "'}";
    }

}
