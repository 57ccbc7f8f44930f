/*
 * Declares the calls the navigation core makes to draw and update map overlays: route lines,
 * junction views, traffic lights and events, speed info, no-park markers, overview data and
 * mission visibility. Methods with default bodies are optional: unless an implementation overrides
 * them, they do nothing or return a neutral value. Methods without bodies must be implemented.
 * Several updates appear twice with matching parameter types, once under an update-style name and
 * once under an on-style name.
 */
package com.didi.hawiinav.core.animation;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

import java.util.ArrayList;

public interface NavInternalOverlayCallback {

    default void reAddStartMarker() {
    }  // 重新添加起点标记

    void updateRouteLine(boolean hideTraffic); // 更新Route画线

    default void updateJunctionView(NavigationAttachResult attachResult) {
    } // 更新路口大图

    default void updateSuperDestinationIcon(int res) {
    }   //超级终点图片更新

    default void updateSuperDestinationVisibility(int isShow) {
    } //超级终点显隐更新

    default void showRouteTrafficLights(NavigationAttachResult attachResult, NavigationEventDescriptor navigationEventDescriptor, boolean isTrafficJam) {
    }//轨迹上的红绿灯

    default void hideRouteTrafficLights() {
    }//隐藏轨迹上的红绿灯

    /**
     * By default the route data is ignored and false is returned.
     */
    default boolean drawOverviewRoute(String router,byte[]overviewProtoPoints,int length) {
        return false;
    } //全览路线绘制

    public void updateSpeedInfo(NavSpeedInfo navSpeedInfo); //更新超速信息

    public default void addNoParkMarker(NoParkEvent event) {
    } //添加禁停标示


    /**
     * By default curOvInfo is handed back unchanged, so a caller that uses the result gets its own
     * input back.
     */
    public default byte[] getOverviewInfo(byte[] curOvInfo) {
        return curOvInfo;
    }  //获取overview

    /**
     * By default this returns null, so callers must cope with a missing best view.
     */
    public default int[] getBestView() {
        return null;
    }	// 获取bestview

    public void updateTrafficLight(int id, TrafficLightData lightSigns);

    /**
     * restrictedArea takes one of the values allowed by the DisPlayType.StatusType annotation.
     */
    default void addRestrictedArea(MapTrafficIcon mapTrafficIcon,@DisPlayType.StatusType int restrictedArea) {
    } //添加路径上的限行区

    void updateMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> newRoutePathLinkIDs);   //进行精准窄道切图显示

    default void updateLightenInfo(TrafficEventRoutePoint currentLightenInfo) {
    } //解析当前路段灯柱编号与灯柱图标序号

    default void drawLightDarkSegment(int segmentIndex) {
    }  //绘制明暗线起终点段

    default void updateMissionVisibility(NaviMissionListener.NavInternalMissionInfo missionInfo) {
    } //用于地图切换到退出态和初始态时的显隐

    // The navigation manager's calls, under the names NavigationView's callback implements.
    void onUpdateMapView(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean snapToRoute);

    void onNoPark(NoParkEvent noParkEvent);

    void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList);

    void onTrafficEventPoint(TrafficEventRoutePoint point);

    /**
     * newStatus is constrained by the same DisPlayType.StatusType annotation as addRestrictedArea.
     */
    void onTrafficIconChanged(MapTrafficIcon icon, @DisPlayType.StatusType int newStatus);

    void onTrafficLight(int viewType, TrafficLightData lightData);

    boolean onOverlayData(String name, byte[] data, int type);

    /**
     * Has the same bytes-in, bytes-out shape as getOverviewInfo, but no default body.
     */
    byte[] onProcessBytes(byte[] data);

    /** The map's vector view width and height, or null without a map. */
    int[] getMapVecSize();

    void onMissionInfo(NaviMissionListener.NavInternalMissionInfo missionInfo);

    // The manager's further calls, which NavigationView's callback does not take.
    default void setLaneVisible(boolean visible) {
    }

    default void onAttachResult(NavigationAttachResult attachResult) {
    }

    default void onNaviStatus(int status) {
    }

    default void onTipCode(int code) {
    }

    default void onRouteIndexChanged(int index) {
    }

    default void showMjo() {
    }

    default void hideMjo() {
    }

    // Location-signal and bubble events NavigationView's callback takes; nothing raises them yet.
    default void onLocationSignalLost(int type) {
    }

    default void onLocationSignalRecovered(int type) {
    }

    default void onLocationSignalWeak(int type) {
    }

    default void onBubbleAvoidTopChanged(boolean avoidTop) {
    }
}
