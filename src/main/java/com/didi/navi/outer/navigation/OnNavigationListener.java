/*
 * Declares the callbacks for guidance events: route and traffic updates, lanes and cameras, voice
 * text, turn prompts, GPS state and arrival. Every method is void except onVoiceTextPlay, which
 * returns an int. All methods are abstract except the empty defaults at the end, so an implementer
 * must write a body for each of the others. Several events also exist on
 * NavigationWrapper.OnNavigationListener but with different signatures or annotations, so code
 * written for one cannot be reused unchanged for the other.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.MissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level guidance listener. Despite sharing its name with
 * NavigationWrapper.OnNavigationListener, it is a separate type with other members, such as
 * onTrafficData and onVoiceTextPlay.
 */
public interface OnNavigationListener {



    void onTrafficData(NavigationData bean);

    void onVdrToast(VdrToast bean);

    void onNoParkEvent(NoParkEvent bean);

    void onStreetViewOfDest(StreetViewOfDest streetViewOfDest);

    void onShowTrafficIcons(List<MapTrafficIcon> mapTrafficIcons);

    void onHideTrafficIcons();

    void onTrafficEventChanged(long eventId, String tip);

    void onParallelRoadInfo(ParallelRoadInfo parallelRoadInfo);

    void onTrafficSectionChanged(int displayType, NavTrafficSection trafficSection);

    /**
     * displayType is constrained by the DisPlayType.StatusType annotation, so callers should pass
     * only values that annotation admits.
     */
    void onSafetyInfo(SpaceTimeSafetyInfo spaceTimeSafetyInfo, @DisPlayType.StatusType int displayType);

    /**
     * Abstract here, whereas NavigationWrapper.OnNavigationListener gives onLaneChanged an empty
     * default; every implementer of this interface must write it.
     */
    void onLaneChanged(int flag, NavigationLaneDescriptor laneDescriptor);



    void onNaviEnd();

    void onNaviResume();

    void onSpeakText(String text, int bean);

    void onMissionUpdate(MissionInfo bean);

    void onPromptShow(String text, int status);

    void onTrafficPointsUpdate(String roadName, ArrayList<Integer> colors, ArrayList<LatLng> points);

    void onRoadInfoUpdate(String type, String value);


    void onTrafficIconToggle(boolean status, MapTrafficIcon icon);

    /**
     * Takes the road name as well as the distance and image codes, one parameter more than
     * onTurnDirection in NavigationWrapper.OnNavigationListener.
     */
    void onTurnDirection(String roadName, int distance, long[] imgCodes);

    void onLaneUpdate(NavigationLaneDescriptor Info);

    void onCameraUpdate(NavigationCameraDescriptor camera);

    void onCameraListUpdate(boolean add, int cameraType, List<NavigationCameraDescriptor> cameras);

    void onTipShow(String name, int code);

    void onHideServiceInfo();

    /**
     * The only method here with a return value; the implementation hands an int back to the caller
     * for each NavVoiceText it receives.
     */
    int onVoiceTextPlay(NavVoiceText navVoiceText);




    void onReady();

    void animateEnlargeMap(boolean enable);


    void onRouteCleared();

    void onNavCancel();

    void onRouteVisibilityChanged(boolean visible);

    void onTrafficCauseChanged(TrafficCauseInfo text);

    void onRoadNameChanged(String roadName);

    void onNextRoadChanged(String roadName);




    void onLostVoiceInfo(NavLostVoicesInfo voiceInfo);

    void onGuideStart();

    void onTrafficIconVisibility(MapTrafficIcon icon, boolean visible);

    void onRouteComplete();

    void onHighwayFacilities(ArrayList<NavHighwayFacility> facilities);

    void onDestinationReached();

    void onHighwayFacilityAlert(ArrayList<NavHighwayFacility> facilities);

    void onTrafficReset();

    void onRoute(boolean isShow);

    void onShowCamera(String type, ArrayList<NavigationCameraDescriptor> cameras);

    void onHideCamera();



    void onShowCameraEnlargement(String type, Drawable res);

    void onHideCameraEnlargement();

    void onShowCrossingEnlargement(String type, Drawable res, int kind);

    void onHideCrossingEnlargement();

    void onShowLanePicture(String type, NavigationLaneDescriptor laneInfo);





    void onArriveDestination(NavArrivedEventBackInfo naviCallbackInfo);

    void onArrivingFreeWay();

    void onChangeVehicleGray(boolean isDim);

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void onGpsStatusChanged(boolean hasGps);


    void onOffRoute(int errorCode);

    void onHighWayEntry(String roadName);

    void onHighWayExit(String roadName);

    void onNearRoad(boolean isNear);


    void onShowToastText(int type, String tip);

    void onGpsSwitched(boolean gpsSwitched);

    void onHideWarningSchool();

    void onShowWarningSchool(LatLng point);

    void onRecomputeRouteStarted();

    void onRecomputeRouteFinished(boolean used);

    void onSatelliteValidCountChanged(int count);


    /**
     * Not deprecated in this interface, unlike its counterpart and onHideServiceInfo in
     * NavigationWrapper.OnNavigationListener.
     */
    void onShowServiceInfo(NavigationServiceDescriptor descriptor);

    void onSetTrafficEvent(List<Long> event);

    void onPassPassed(String code, NavArrivedEventBackInfo backInfos);

    void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult);

    void onTurnCompleted();

    void onTurnStart();

    void onUpdateDrivingRoadName(String roadName);

    void onUpdateMapView(String id, NavigationAttachResult navigationAttachElements, NavigationEventDescriptor navigationEvent);

    void onUpdateTraffc(ArrayList<Integer> colors, ArrayList<LatLng> points);

    void onShowIcon(@Nullable String iconName, @Nullable Drawable drawable);

    void onCamerasUpdate(ArrayList<NavigationCameraDescriptor> cameraDescriptors);

    void onNaviFlagChanged(boolean isOffLine);

    void onRoadSwitch();

    /**
     * Abstract and not deprecated here, unlike the deprecated showTrafficEvent of
     * NavigationWrapper.OnNavigationListener.
     */
    void showTrafficEvent();

    void onNaviPaused();

    void onSpeedLimitUpdate(NavSpeedInfo bean);

    void onAnnouncementText(String text);

    void onClickBlockBubble(@NonNull ClickBlockBubbleParam callbackInfo);

    void onBubbleText(String text);

    void onTrafficSectionSegments(@Nullable NavTrafficSectionSegments bean);

    void onUnreasonableRoute(boolean chosenRoute, ReasonForUnreasonableRouteInfo reason);

    // Further events the navigation manager (hawiinav) hands on; a listener takes those it needs.
    default void onTimeUpdate(long remainTime, String roadName) {
    }

    default void onNaviReset() {
    }

    default void onTollStation() {
    }

    default void onServiceArea() {
    }

    default void onRouteRefreshText(String text) {
    }

    default void onTunnelEnter() {
    }
}
