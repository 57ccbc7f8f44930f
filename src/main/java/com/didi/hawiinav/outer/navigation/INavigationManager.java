/*
 * Declares the navigation manager's public surface. It covers feeding locations and traffic,
 * starting and stopping guidance, switching and selecting routes, registering listeners and
 * downloaders, voice and display settings, and reads of per-route and current-route state. It has
 * no constants or default methods, so all behaviour, state and call order come from implementors.
 * Many members repeat INaviEngineAdapter signatures exactly, such as getRouteText, computeSegment
 * and pushNavData, so an implementor can forward them one to one. Others, such as getRouteEta,
 * getJamTime and isChargeRoute, exist only here.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface INavigationManager {
    void setDebug(boolean debug);

    void setOnLocationChangedListener(OnLastLocationGetter onLocationChangedListener);

    void SwitchToRoadType(int type, int mRoadTip);

    String decodeRouteData(byte[] buf, long routeID);

    void updateTrafficData(TrafficData mTrafficData, long currentTime);

    /**
     * Every location update must supply the GPS descriptor together with an int road tip and a
     * location string.
     */
    void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int RoadTip, String gsonLocInfo);

    void setOverSpeedListener(OnNavigationOverSpeedListener mScheduleOverSpeedListener);

    void notifyEvent(int mode, Object param);

    void removeNavigationListener(OnNavigationListener listener);

    void addNavigationListener(OnNavigationListener listener);

    void startNavi();

    void setRouteSource(String routeSource);

    void setAutoPlay(boolean autoPlay);

    void arriveDestination();

    void setMJOEnabled(boolean enabled);

    /**
     * The returned HashMap<Long, NavAttachedPoint> has the same type as the attachedPoints
     * argument of INaviContract.IModel's parse, serialize and encode methods, so it can be passed
     * straight to them.
     */
    HashMap<Long, NavAttachedPoint> getAttachedPoints();

    void setRouteTag(String routeTag);

    void changeNaviDestinationId();

    void setPlanDescriptor(NavigationPlanDescriptor_V2 planDescriptor, boolean recalcLocation);

    @Nullable
    RemainTrafficInfo getRemainTrafficInfo(int remainChargeNum);

    int indexOfRoute(Route aheadRoute);

    void pushNavData(byte[] vectorPushData, int isCancelEqualstop, int length, int format);

    void setCrossingEnlargePictureEnable(boolean enable);

    void setCameraMode(int cameraMode);

    void setElectriEyesPictureEnable(boolean enabled);

    /**
     * OnNavigationLostListener is neither imported nor qualified, so it resolves to a type in this
     * same package, not to the NavigationWrapper.OnNavigationLostListener that INaviContract uses.
     */
    void setLostListener(OnNavigationLostListener lostListener);

    Route getActiveRoute();

    void simTickCountIncrease();

    void setSimTickCountCallBack(boolean b);

    int getRecentlyPassedIndex();

    List<Long> getPassedRouteIds();

    void cancelRequest();

    void setTrafficEta(List<NavigationData.TrafficEta> trafficEtas);

    long getNaviDestinationId();

    void setOverlayCallback(NavInternalOverlayCallback callback);

    void setVoiceAssistantState(int type);

    void navPushData(int msgTelType, String msgSeqId);

    void setTrafficDialogState(long index, boolean flag);

    void setTtsListener(OnNavigationTtsListener listener);

    void setMirror(boolean enable);

    long getCurrentRouteId();

    void playVoiceText(NavVoiceText content);

    void setNGVoicePlayMode(int mode);

    void setPassPointNavMode(int mode);

    boolean setDayNight(boolean isNightMode);

    void setVoiceLevel(int level);

    void onDestroy();

    void setDefaultRouteDownloader(OnNavigationDataDownloaderJson downloader);

    void setMp3PkgDirName(String mp3PkgDirName);

    void closeCurrentMJO();

    void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    ArrayList<RouteGuidanceTrafficStatus> getTrafficStatuses();

    List<Long> getAllRouteIds();

    /**
     * Takes ids as int[], while getAllRouteIds and getPassedRouteIds return List<Long>.
     */
    void updateRouteIds(int[] ids);

    void setSelectRouteCallback(CarNavSelectRouteCallback callback);

    void setKeDaXunFei(boolean keDaXunFei);

    void setDidiDriverPhoneNumber(String driverPhoneNumber);

    void setDidiOrder(NavigationExtendInfo extendInfo);

    int getStatus();

    void stopNavi();

    OnNavigationDataDownloaderJson getRouteDownloader();

    void updateTrafficEvents(long activeRouteId, List<TrafficEventRoutePoint> trafficEvents);

    /**
     * Takes a whole list, whereas updateTrafficData takes a single TrafficData plus a time.
     * Similarly, setTrafficEvents takes no route id, while updateTrafficEvents does.
     */
    void setTrafficData(List<TrafficData> trafficData);

    RouteGuidanceJniWrapper.IntersectionInfo getIntersectionInfo();

    NavigationFlag getNaviFlag();

    RGGPSPoint_t getGpsPoint(long routeId);

    /**
     * Per the androidx annotations, urlKey must not be null and the result may be null.
     */
    @Nullable
    EnlargementWebpCacher.EnlargeCache loadEnlargeCache(@NonNull String urlKey, boolean ng);

    boolean playMannalVoice();

    void reset();

    void resetNavState();

    String getVersion();

    void setRouteKey(String routeKey);

    NavMatchedRouteInfo getMatchedRouteInfo();

    String getDebugInfo();

    String getRouteText(long routeId);

    String getVoiceContent();

    void setMuted(boolean isMuted);

    void notifyVoice(int type, String content, int voiceType);

    RouteGuidanceJniWrapper.SegmentIntersection findSegmentIntersection(LatLng oppositePoint1, LatLng oppositePoint2, LatLng point1, LatLng point2);

    int getDistanceBetween(LatLng oppositePoint, LatLng point);

    float getTurnDistancePercent();

    String getRouteLabel(long routeId);

    int getRouteLength(long routeId);

    long getRouteTime(long routeId);

    String getRouteDescription(long routeId);

    int getRouteProgress(long routeId);

    List<RouteGuidanceJniWrapper.MarkerInfo> getMarkerInfos(long routeId);

    boolean isBusy();

    String getNGVoiceContent(int voiceType);

    boolean isNavigating();

    /**
     * Returns a boolean and takes a recycle flag and an int flag alongside the new route;
     * setCurrentRoute and selectRoute are separate ways of changing routes.
     */
    boolean switchRoute(Route newRoute, boolean recycle, int flag);

    RouteGuidanceJniWrapper.GuidInfo getGuidInfo();

    String getRouteSummary(long routeId);

    int getRouteIndex(long routeId);

    int getVoiceStatus(int voice);

    void setCurrentRoute(Route selectedRoute);

    int getVoiceType(int multiRouteStatus);

    long getSessionId();

    void setDynamicRouteState(boolean isDynamicRouteMode);

    /**
     * Has the same parameter types as INaviEngineAdapter.computeSegment, ending in an int array,
     * which is the only place this void method can hand data back.
     */
    void computeSegment(LatLng gaodePoint, LatLng point, int idx, double mLyskyVoiceDistance, int[] mAheadStartIdx);

    void setSpeakerMode(int speaker);

    INaviWrapper.TrafficInfo getTrafficInfo(long routeID);

    List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId);

    /** The route's time in seconds, as its plan gives it. */
    long getRouteEta(long routeId);

    /** The route's length in metres, as its plan gives it. */
    long getRouteDistance(long routeId);

    int getTrafficLightCount(long routeId);

    /** How much of the route is jammed or blocked (shape-point spans). */
    int getJamTime(long routeId);

    String getRouteTag(long routeId);

    boolean isChargeRoute(long routeId);

    NavigationPlanDescriptor_V2 getPlanDescriptor(long routeId);

    boolean isNaviStart();

    int getRouteStatus(long routeId);

    long getCurrentRouteTime();

    String getRouteName(long routeId);

    long getActiveRouteId();

    List<NavigationPlanDescriptor_V2> getPlanDescriptors();

    int getRouteType(long routeId);

    void selectRoute(Route route, int index);

    String getEngineVersion();

    /**
     * Reads a single NavAttachedPoint by route id, next to getAttachedPoints, which returns the
     * whole map.
     */
    NavAttachedPoint getAttachedPoint(long routeId);

    Route getCurrentRoute();

    boolean isRouteValid(long routeId);

    void setTrafficEvents(List<TrafficEventRoutePoint> trafficEvents);

    int findNearestIndex(int currentIndex, LatLng referencePos);

    List<LatLng> getRoutePoints();

    void sendActionToNG(int action);

    void setRouteSelected(long routeId, boolean selected, boolean neccessary);

    void releaseEngine();

    Route getRouteOrigin();

    // Further members NavigationManager implements.
    void clearOverlays();

    /**
     * Has the same signature as in INaviEngineAdapter, so an implementation can forward it
     * directly.
     */
    long getRouteProgressUnused();

    boolean isRerouting();

    int getRouteRemain(long routeId);

    long getArrivalTime();

    void setDestinationName(String destinationName);

    void setZoomLevel(int mapLevel);

    void setSimulate(boolean simulated);

    void setLanguage(int language);
}
