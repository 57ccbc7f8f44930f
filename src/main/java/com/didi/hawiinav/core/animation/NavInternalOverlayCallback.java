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

/**
 * Callbacks the navigation core uses to drive map overlays; implementers decide threading.
 */
public interface NavInternalOverlayCallback {

    void reAddStartMarker();  // 重新添加起点标记

    void updateRouteLine(boolean hideTraffic); // 更新Route画线

    void updateJunctionView(NavigationAttachResult attachResult); // 更新路口大图

    void updateSuperDestinationIcon(int res);   //超级终点图片更新

    void updateSuperDestinationVisibility(int isShow); //超级终点显隐更新

    void showRouteTrafficLights(NavigationAttachResult attachResult, NavigationEventDescriptor navigationEventDescriptor, boolean isTrafficJam);//轨迹上的红绿灯

    void hideRouteTrafficLights();//隐藏轨迹上的红绿灯

    /**
     * Returns whether the overview route was drawn; length bounds the bytes used from
     * overviewProtoPoints.
     */
    boolean drawOverviewRoute(String router,byte[]overviewProtoPoints,int length); //全览路线绘制

    public void updateSpeedInfo(NavSpeedInfo navSpeedInfo); //更新超速信息

    public void addNoParkMarker(NoParkEvent event); //添加禁停标示


    /**
     * Takes the current overview bytes and returns the ones to use.
     */
    public byte[] getOverviewInfo(byte[] curOvInfo);  //获取overview

    /**
     * Returns the best-view values as an int array.
     */
    public int[] getBestView();	// 获取bestview

    public void updateTrafficLight(int id, TrafficLightData lightSigns);

    /**
     * The second argument must be one of the DisPlayType status constants.
     */
    void addRestrictedArea(MapTrafficIcon mapTrafficIcon,@DisPlayType.StatusType int restrictedArea); //添加路径上的限行区

    void updateMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> newRoutePathLinkIDs);   //进行精准窄道切图显示

    void updateLightenInfo(TrafficEventRoutePoint currentLightenInfo); //解析当前路段灯柱编号与灯柱图标序号

    void drawLightDarkSegment(int segmentIndex);  //绘制明暗线起终点段

    void updateMissionVisibility(NaviMissionListener.NavInternalMissionInfo missionInfo); //用于地图切换到退出态和初始态时的显隐

    // The navigation manager's calls, under the names NavigationView's callback implements.
    void onUpdateMapView(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean snapToRoute);

    void onNoPark(NoParkEvent noParkEvent);

    void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList);

    void onTrafficEventPoint(TrafficEventRoutePoint point);

    void onTrafficIconChanged(MapTrafficIcon icon, @DisPlayType.StatusType int newStatus);

    void onTrafficLight(int viewType, TrafficLightData lightData);

    boolean onOverlayData(String name, byte[] data, int type);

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
}
