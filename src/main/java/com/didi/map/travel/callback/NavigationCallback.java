/*
 * Declares the listener hooks that guidance code can invoke while driving. They cover highway
 * entry and exit, traffic updates, turn prompts, car position, voice text, remaining distances,
 * off-route and reroute progress, and GPS status. They also include matching show and hide hooks
 * for lane pictures, service info, camera and crossing enlargements, cameras and school warnings.
 * Every hook returns void, so an implementation can only react to these notifications and cannot
 * feed anything back through them.
 */
package com.didi.map.travel.callback;

import android.graphics.drawable.Drawable;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.ArrayList;
import java.util.List;

public interface NavigationCallback {

    void onHighWayEntry(String entryName);

    void onHighWayExit(String exitName);

    /**
     * Traffic statuses and route points arrive as two separate lists in one call, so an
     * implementation receives both together and must read them side by side.
     */
    void onUpdateTraffc(ArrayList<Integer> trafficStatus, ArrayList<LatLng> points);

    void onTrafficGetFinish(NavigationTrafficResult result);

    void onTurnDirection(int direction, long[] turnInfo);

    void onCarPositionChange(int index, int offset, float direction);

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void showTrafficEvent();

    void onSetTrafficEvent(List<Long> eventIds);

    void onPassPassed(String passPointName, NavArrivedEventBackInfo info);

    void onArriveDestination(NavArrivedEventBackInfo info);

    void onTurnStart();

    void onTurnCompleted();

    void onVoiceBroadcast(String text);

    void onSetDistanceTotalLeft(int distance);

    void onSetDistanceToNextEvent(int distance);

    void onSetNextRoadName(String roadName);

    void onUpdateDrivingRoadName(String roadName);

    void onOffRoute(int type);

    /**
     * Declared as a start and finish pair with onRecomputeRouteFinished; only the finish hook
     * carries the outcome, as its boolean.
     */
    void onRecomputeRouteStarted();

    void onRecomputeRouteFinished(boolean success);

    void onGpsSignalLow(boolean low);

    void onGpsStatusChanged(boolean enabled);

    void onShowLanePicture(String id, NavigationLaneDescriptor lane);

    void onShowServiceInfo(NavigationServiceDescriptor service);

    void onShowCameraEnlargement(String id, Drawable picture);

    void onHideCameraEnlargement();

    /**
     * Unlike the camera enlargement hook, this one also receives an int type alongside the id and
     * the drawable.
     */
    void onShowCrossingEnlargement(String id, Drawable picture, int type);

    void onHideCrossingEnlargement();

    void onUpdateMapView(String id, NavigationAttachResult attachResult, NavigationEventDescriptor event);

    /**
     * Hides a lane picture by type, index and lane id, not by the string id passed when it was
     * shown.
     */
    void onHideLanePicture(int type, int index, long laneId);

    void onHideServiceInfo();

    void onShowCamera(String id, ArrayList<NavigationCameraDescriptor> cameras);

    void onHideCamera();

    void onChangeVehicleGray(boolean gray);

    void onArrivingFreeWay();

    void onSatelliteValidCountChanged(int count);

    void onSelectRoute(String routeId, List<LatLng> points);

    void onShowToastText(int type, String text);

    void onRoute(boolean onRoute);

    void onNearRoad(boolean near);

    void onShowWarningSchool(LatLng position);

    void onHideWarningSchool();

    void onGpsSwitched(boolean enabled);
}
