package com.didi.hawiinav.core.engine.car;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.ArrayList;

/**
 * What the guidance engine (CarNavInternalEngine) tells the navigation engine (CarNavEngine) as the
 * drive goes on: voice texts, lanes, cameras, crossings, traffic, facilities, arrivals and way-outs.
 * CarNavEngine implements it and hands each one on to its CarNavEngineCallback.
 */
public interface CarNavCbk {
    void onTrafficEventPoint(TrafficEventRoutePoint trafficEventPoint);
    void onLinkInfoList(ArrayList<DidiMapExt.MJOLinkInfo> list);
    void onTrafficIcon(MapTrafficIcon icon, @DisPlayType.StatusType int historyStatus);
    void onTrafficSection(int routeIndex, NavTrafficSection trafficSegments);
    void onSpaceTimeSafety(SpaceTimeSafetyInfo spaceTimeSafetyInfo, @DisPlayType.StatusType int historyStatus);
    void onWayOut(CarNavInternalEngine.WayOutInfo wayOut);
    void onNaviCamera(boolean flag, int index, NavElectronicEye eye);
    int onVoiceText(NavVoiceText voiceText);
    void notifyRoadBroadcast(boolean isRoadNameValid, String roadBroadcastName);
    void notifyNavStatus();
    void onNavText(String txt);
    void onGuidanceHint();
    void onRouteReady();
    void onDestinationArrived(@NonNull final NavArrivedEventBackInfo info);
    void onPassPassed(String routeTag, @NonNull final NavArrivedEventBackInfo info);
    void onReportButton(boolean visible);
    void onTrafficLight(int coordinatesIndex, TrafficLightData trafficLightData);
    void onShowToastText(int level, String eventText);
    void notifyStatusA();
    void notifyStatusB();
    void notifyStatusC();
    void notifyStatusI();
    void notifyStatusM();
    void onHighwayFacilities(ArrayList<NavHighwayFacility> iniEvent);
    void onServiceFacilities(ArrayList<NavHighwayFacility> iniEvent);
    void onNaviTip(String infoText);
    void onCrossingEnlargeShow(Drawable drawable, int type);
    void updateDestinationEta(RouteGuidanceDestinationInfo destInfo);
    void onTrafficIconShow(boolean isShow, MapTrafficIcon icon);
    void onShowCamera(ArrayList<NavElectronicEye> navElectronicEyes);
    void onNoParkEvent(NoParkEvent event);
    void onNewEnlargeMapHide();
    void onLostVoices(NavLostVoicesInfo lostVoicesInfo);
    void onMissionInfo(NaviMissionListener.NavInternalMissionInfo info);
    void onBlockBubble(@NonNull ClickBlockBubbleParam clickBlockBubbleParam);
    void onGuideTextChanged(String guideText);
    void onTrafficSegments(@Nullable NavTrafficSectionSegments navTrafficSectionSegments);
    void onUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo reasonForUnreasonableRouteInfo);
    void onRouteInvalid();
    void onArrivingFreeWay();
    void onTrafficStatus(RouteGuidanceTrafficStatus inTrafficStatus);
    void onSpeedInfo(NavSpeedInfo info);
    void onGuidanceStateChange(boolean isNightMode);
    void onHideSpeedIcon();
    void onCrossingIcon(@Nullable String grayIconStr, @Nullable Drawable coloredIcon);
    void onTurnIconChanged(boolean status, Drawable icon);
    void onTrafficCause(TrafficCauseInfo trafficCauseInfo);
    void onTrafficIconVisibility(MapTrafficIcon icon, boolean visible);
    void onLaneInfo(RouteGuidanceLaneInfo laneInfo);
    void onLaneLineHide(RouteGuidanceLaneInfo laneInfo);
    void onLaneLineVisibility(int visible, RouteGuidanceLaneInfo laneInfo);
    void onCameraHide(NavElectronicEye nElectronicEye);
    void onCameraList(ArrayList<NavElectronicEye> event);
    void onRoadEnlargeHide();

    /*
     * Events the guidance engine raises that nothing downstream takes yet: a plain no-op unless the
     * navigation engine hands it on.
     */
    default void onHideStreetViewOfBoardingPoint() {
    }

    default void onHideStreetViewOfDest() {
    }

    default void onGpsMatched() {
    }

    default void onShowRouteToast(String text) {
    }

    default void onPackageEnd() {
    }

    default void onHideHighwayFacility() {
    }

    default void onMjoVisibility(boolean show) {
    }

    default void onShowVecEnlargeMap(String url) {
    }

    default void onVecEnlargeMapAnimation() {
    }

    default void onShowQRPay(String content) {
    }

    default void onHideQRPay() {
    }

    default void onShowPassPointVerify() {
    }

    default void onHidePassPointVerify() {
    }
}
