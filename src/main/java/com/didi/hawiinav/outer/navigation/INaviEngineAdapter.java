/*
 * Declares the engine-facing operations that a navigation manager can delegate to. These cover
 * reads keyed by a route id, such as length, remaining distance, time, text, markers and traffic;
 * reads of the current guidance state; voice and display settings; data pushes; and engine
 * release. Many of its signatures reappear unchanged in INavigationManager, although neither
 * interface extends the other.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

public interface INaviEngineAdapter {
    List<Long> getAllRouteIds();

    /**
     * Returns void and takes an int array, so any output can reach the caller only through that
     * array or the adapter's own state.
     */
    void fillRouteIds(long passedRouteId, int[] passedRouteIds);

    boolean isRouteValid(long routeId);

    NavigationPlanDescriptor_V2 getPlanDescriptor(long routeId);

    List<NavigationPlanDescriptor_V2> getPlanDescriptors();

    boolean checkRouteState(long passedRouteId, int routeState);

    void setTrafficDialogState(long routeId, boolean state);

    void releaseEngine();

    void simTickCountIncrease();

    void setSimTickCountCallBack(boolean isSimEnd);

    INaviWrapper.TrafficInfo getTrafficInfo(long routeId);

    void setTrafficEta(List<NavigationData.TrafficEta> trafficEtas);

    RemainTrafficInfo getRemainTrafficInfo(int remainChargeNum);

    void navPushData(int msgTelType, String msgSeqId);

    void setTemporaryVoiceType(RGTemporaryVoiceTypeEnum type);

    void closeCurrentMJO();

    /**
     * One of two push entry points: navPushData takes a message type and sequence id, while this
     * one takes raw bytes with an explicit length and format.
     */
    void pushNavData(byte[] vectorPushData, int isCancelEqualstop, int length, int format);

    void setNGVoicePlayMode(int mode);

    void playTemporaryVoice(RGTemporaryVoice_t rgTemporaryVoice);

    void setVoiceAssistantState(int state);

    void sendActionToNG(int action);

    void setRouteSelected(long routeId, boolean selected, boolean neccessary);

    void setDynamicRouteState(boolean isDynamic);

    /**
     * Like fillRouteIds, it returns void and takes an int array last, the only place a result can
     * be written back to the caller.
     */
    void computeSegment(LatLng oppositePoint, LatLng point, int index, double distance, int[] aheadStartIndex);

    void setMirror(boolean enable);

    void setMp3PkgDirName(String s);

    void setVoiceLevel(int level);

    void setZoomLevel(int zoomLevel);

    void setMJOEnabled(boolean enabled);

    RouteGuidanceJniWrapper.SegmentIntersection findSegmentIntersection(LatLng pntA1, LatLng pntA2, LatLng pntB1, LatLng pntB2);

    /**
     * Returns an int, so any distance comes back without a fractional part.
     */
    int getDistanceBetween(LatLng point1, LatLng point2);

    boolean isBusy();

    float getTurnDistancePercent();

    EnlargementWebpCacher.EnlargeCache loadEnlargeCache(String url, boolean echoMode);

    String getRouteText(long routeId);

    List<RouteGuidanceJniWrapper.MarkerInfo> getMarkerInfos(long routeId);

    int getRouteLength(long routeId);

    int getRouteRemain(long routeId);

    long getRouteTime(long routeId);

    String getRouteDescription(long routeId);

    String getRouteLabel(long routeId);

    int getRouteProgress(long routeId);

    String getVoiceContent();

    RouteGuidanceJniWrapper.GuidInfo getGuidInfo();

    String getNGVoiceContent(int mode);

    void updateTrafficEvents(long routeId, List<TrafficEventRoutePoint> trafficEvents);

    RouteGuidanceJniWrapper.IntersectionInfo getIntersectionInfo();

    void setCameraMode(int cameraMode);

    int getRouteIndex(long routeId);

    String getRouteSummary(long routeId);

    void setSpeakerMode(int type);

    int getVoiceStatus(int voiceType);

    RGGPSPoint_t getGpsPoint(long routeId);

    String getRouteName(long routeId);

    long getCurrentRouteId();

    /**
     * getCurrentRouteId and getActiveRouteId are separate reads; the interface does not say that
     * they agree.
     */
    long getActiveRouteId();

    boolean isNavigating();

    String getDebugInfo();

    void resetNavState();

    String getEngineVersion();

    int getVoiceType(int type);

    boolean playMannalVoice();

    void setMuted(boolean muted);

    String getRouteScene(long routeId);

    String getAvoidJamPop(long routeId);

    void setOnlineMode(boolean online);

    void setEngineSwitch(boolean enable);

    int getStatus();

    NavMatchedRouteInfo getMatchedRouteInfo();

    boolean setDayNight(boolean isNightMode);

    int getRouteStatus(long routeId);

    int getRouteType(long routeId);

    long getSessionId();

    List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId);

    /**
     * Takes a Route and an index, the same parameter shape as INavigationManager.selectRoute.
     */
    void applyRoute(Route route, int index);

    List<LatLng> getRoutePoints();

    // NavigationManager's further settings and reads.
    void setAutoPlay(boolean autoPlay);

    void setLanguage(int language);

    /** The current route's progress (getRouteProgress of the current route). */
    long getRouteProgressUnused();
}
