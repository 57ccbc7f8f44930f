/*
 * Declares every navigation event a listener receives: start and stop, route calculation and
 * recalculation, traffic, lane, speed and voice updates, GPS state, enlarged crossing and camera
 * views, turns, road names and screen lifecycle. None of the methods has a default body, so an
 * implementer must provide all of them. isNaviStarted is the only method that returns a value;
 * every other method is a void notification.
 */
package com.didi.common.navigation.callback.navi;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.MissionInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

public interface INavigationCallback {

    void onStartNavi();

    void onStopNavi();

    /**
     * 路线状态改变
     *
     * @param state 路线状态
     */
    void onRouteStateChanged(int state);

    /**
     * 多任务信息更新回调，{@link MissionInfo}为多任务信息类
     *
     * @param missionInfo 任务信息类
     */
    void onMissionUpdate(MissionInfo missionInfo);

    /**
     * 任务信息回调
     *
     * @param endOrderId 任务ID
     * @param arrivedEventBackInfo 任务解析数据类
     */
    void onArrivedEvent(String endOrderId, NavArrivedEventBackInfo arrivedEventBackInfo);

    void onTrafficUpdate(NavigationTrafficResult navigationTrafficResult);

    /**
     * remainingTime is a plain int; no unit is stated here.
     */
    void onRemainingTimeUpdate(int remainingTime);

    void onArrivalInfo(NavArrivedEventBackInfo navArrivedEventBackInfo);

    /**
     * 车道信息更新
     *
     * @param guideText 引导文本
     * @param laneInfo  车道信息
     */
    void onLaneInfoUpdate(String guideText, LaneInfo laneInfo);

    /**
     * 驾驶模式变化
     *
     * @param isDriving 是否驾驶中
     * @param forced    是否强制切换
     */
    void onDriveModeChange(boolean isDriving, boolean forced);

    /**
     * 速度变化回调
     *
     * @param speedInfo 速度信息
     */
    void onSpeedUpdate(NavSpeedInfo speedInfo);

    void onGuideStateChange(boolean isGuide, boolean isAutoGuide, int guideModel);

    // 打开，关闭语音

    void onVoiceStateChange(boolean isOpen, boolean isForce);

    /**
     * 正在计算路线
     */
    void onRouteCalculating();

    /**
     * 重算开始
     */
    void onRouteRecalculate();

    // 导航结束
    void onNaviFinish();

    // 模拟导航模式变化
    void onMockModeChange(boolean isMockMode);

    void onChangeVehicleGray(boolean isGray);

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void onGpsSignalLow(boolean isLowSignal);

    void onGpsStatusChanged(boolean isGpsOpen);

    // 启用、停用gps
    void onGpsSwitched(boolean isGpsOpen);

    void onHideCameraEnlargement();

    void onHideCrossingEnlargement();

    /**
     * show is a long, not a boolean, and arrives alongside the view id and direction type.
     */
    void onHideLanePicture(int viewId, int directionType, long show);

    void onHighWayEntry(String segmentId);

    void onHighWayExit(String segmentId);

    void onNearRoad(boolean isNearRoad);
    void onOffRoute(int outRoutePoint);

    //车子在屏幕里面的实际位置
    void onCarPositionChange(int x, int y, float percent);

    void onPlanFinished();

    void onRecomputeRouteFinished(boolean isRecompute);

    void onRecomputeRouteStarted();

    void onRoute(boolean isRoute);

    void onSatelliteValidCountChanged(int validCount);

    /**
     * The selection result comes as a string together with that line's points as LatLng values.
     */
    void onSelectRoute(String selectResult, List<LatLng> linePoints);

    void onSetDistanceToNextEvent(int distance);

    void onSetDistanceTotalLeft(int distance);

    void onSetNextRoadName(String nextRoadName);

    /**
     * Traffic events arrive as a list of Long values.
     */
    void onSetTrafficEvent(List<Long> event);

    /**
     * The camera view arrives both as a string and as a Drawable.
     */
    void onShowCameraEnlargement(String cameraString, Drawable cameraDrawable);

    /**
     * Carries the same string and drawable as onShowCameraEnlargement, plus an int expandType.
     */
    void onShowCrossingEnlargement(String cameraString, Drawable cameraDrawable, int expandType);

    void onShowToastText(int type, String msg);

    void onTurnCompleted();

    /**
     * turnSectionPoints is a raw long array rather than LatLng values.
     */
    void onTurnDirection(int roadDirection, long[] turnSectionPoints);

    void onTurnStart();

    void onUpdateDrivingRoadName(String currentRoadName);

    void onVoiceBroadcast(TtsText ttsText);


    void onScreenStateChange(boolean screenOn);
    void onPause();
    void onResume();
    /**
     * This is a query, not a notification: the caller reads the listener's own view of whether
     * navigation is running.
     */
    boolean isNaviStarted();

    void onNaviNotify();

    void onNaviMessage(String message);
}
