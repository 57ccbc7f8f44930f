/*
 * Collects the settings for the address search page (from and to points, way points, user info and
 * display switches) and converts them into a poibase PoiSelectParam in newPoiSelectParam. from
 * supplies the start pair, current address and city. to supplies the end pair and, in
 * multi-way-point mode, the last way-point entry. addressType picks the mode: 2 and 5 are both
 * sent as 2, and 5 also enables way-point editing and uses transFocusType for the initial focus.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;

import java.io.Serializable;
import java.util.List;

public class HMXIPoiSelectParam implements Serializable {

    private int bizType = 261;                     // product id
    private String accKey = "YOUR_ACC_KEY";               // key
    private String callerId = "YOUR_CALLER_ID";                     // caller id

    private String mapType = "dmap";
    private String coordinateType = "gcj02";

    private boolean displayTrafficReport = true;                 // 是否显示路况
    private boolean isShowLocation = false;                 // 是否显示选点定位
    private boolean isShowCommonAddress = true;
    private boolean isShowHomeCompany = true;

    private String entrancePageId = "homepage";           // 入口页面

    private boolean isVoiceAssistant;                  // 语音车管家场景
    private String searchHint;                         // 输入框提示语

    // 出发地址参数
    private HMXIRpcPoi from;

    // 目的地地址参数
    private HMXIRpcPoi to;

    private int addressType;                       //地址类型，5 为多途经点
    private int focusType;                         //途经点初始焦点，1-3 直接使用，否则按途经点计算

    // 途经点选点参数
    private List<HMXIRpcPoi> wayPoints;

    private HMXISugUserInfo userInfo;
    private boolean addWayPoi;
    private boolean wayPointGuide;


    /**
     * Returns focusType unchanged when it is 1, 2 or 3. Otherwise it derives the focus from the
     * way points: none gives 3, a single one gives 3 if passed and 1 if not, and several give 1
     * plus the number of passed entries.
     */
    private int transFocusType(int focusType) {
        if (focusType > 0 && focusType < 4) return focusType;

        if (wayPoints == null || wayPoints.isEmpty()) return 3;

        if (wayPoints.size() == 1) {
            HMXIRpcPoi firstWayPoint = wayPoints.get(0);
            // As in the loop below, a null entry counts as not passed.
            return firstWayPoint != null && firstWayPoint.hasPass ? 3 : 1;
        }

        // Example: three way points with the first two passed give 1 + 2 = 3, and none passed
        // gives 1. Four passed give 5, because the count is not limited here.
        int wayPointCount = 1;
        for (HMXIRpcPoi wayPoint : wayPoints) {
            if (wayPoint != null && wayPoint.hasPass) {
                wayPointCount++;
            }
        }
        return wayPointCount;
    }


    public int getAddressType() {
        return addressType;
    }

    public HMXISugUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Builds a new PoiSelectParam on each call, so later edits here need another call to take
     * effect. requesterType, requestScene and the destination map entrance flag are fixed, and
     * each call creates new search callbacks.
     */
    public PoiSelectParam newPoiSelectParam() {
        PoiSelectParam poiSelectParam = new PoiSelectParam();

        poiSelectParam.productid = bizType;
        poiSelectParam.accKey = accKey;
        poiSelectParam.callerId = callerId;

        poiSelectParam.mapType = mapType;
        poiSelectParam.coordinateType = coordinateType;
        poiSelectParam.requesterType = "1";

        // One userInfo object serves as both the user-info callback and the manager callback, so a
        // null userInfo sets both to null.
        poiSelectParam.getUserInfoCallback = userInfo;
        poiSelectParam.managerCallback = userInfo;

        poiSelectParam.requestScene = "sug_show_channel_list_v2";
        poiSelectParam.entrancePageId = entrancePageId;
        poiSelectParam.searchChannelCallback = new MyAddressSearchChannelCallback();
        poiSelectParam.searchTextCallback = new MyAddressSearchTextCallback();

        // Without from, the start pair, current address and city fields keep whatever
        // PoiSelectParam starts with.
        if (from != null) {
            poiSelectParam.startPoiAddressPair = from.newPoiSelectPair();
            poiSelectParam.currentAddress = from.newRpcPoiBase();
            poiSelectParam.city_id = from.getCityId();
            poiSelectParam.city_name = from.getCityName();
        }

        if (to != null) {
            poiSelectParam.endPoiAddressPair = to.newPoiSelectPair();
        }

        // addressType 2 keeps way-point actions restrained, 5 is sent as 2 with them allowed, and
        // any other value passes through unchanged with them restrained.
        if (addressType == 2) { // 出发地到目的地
            poiSelectParam.addressType = 2;
            poiSelectParam.restrainWaypointAction = true;
        } else if (addressType == 5) { // 输入多个途经点
            poiSelectParam.addressType = 2;
            poiSelectParam.restrainWaypointAction = false;

            poiSelectParam.isShowWayPointNewGuidebubble = wayPointGuide; // 是否展示新手引导泡泡
            poiSelectParam.isShowWayPointCompleteButton = true;          // 展示多途经点完成按钮
            poiSelectParam.forceWayPointFocusIndex = transFocusType(focusType);    // 设置初始化 focus

            // Null entries are skipped, so the list can be shorter than wayPoints. Each entry gets
            // source 5 and its own passed flag, and that flag also makes passed points
            // non-editable.
            if (wayPoints != null && !wayPoints.isEmpty()) {
                for (HMXIRpcPoi wayPoint : wayPoints) {
                    if (wayPoint != null) {
                        poiSelectParam.wayPointDataPairList.add(wayPoint.newWayPointDataPair(5, wayPoint.hasPass));
                    }
                }
            }

            // The destination goes after the way points with source 2, so two way points plus a to
            // add three pairs.
            if (to != null) { // 目的地追加为最后一项
                poiSelectParam.wayPointDataPairList.add(to.newWayPointDataPair(2, to.hasPass));
            }

        } else {
            poiSelectParam.addressType = addressType;
            poiSelectParam.restrainWaypointAction = true;
        }

        poiSelectParam.searchHint = searchHint;
        poiSelectParam.isVoiceAssistant = isVoiceAssistant;

        poiSelectParam.isDispalyDestinationMapEntranceV6 = true;
        poiSelectParam.isDisplayTrafficReport = displayTrafficReport;
        poiSelectParam.isShowLocation = isShowLocation;

        poiSelectParam.hideHomeCompany = !isShowHomeCompany;
        poiSelectParam.isShowCommonAddress = isShowCommonAddress;

        // The common-address view is shown when either home/company or common addresses are
        // enabled, and hidden only when both are off.
        if (isShowHomeCompany || isShowCommonAddress) {
            poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        } else {
            poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
        }

        poiSelectParam.isAutoAddWayPoint = addWayPoi;

        return poiSelectParam;
    }

}
