/*
 * Wraps one NavigationWrapper in a process-wide single instance and forwards navigation, route,
 * map-display and listener calls to it. Before each call it writes a log line through HWLog with
 * the "hw" tag, the method name and the arguments. getInstance creates the instance lazily under a
 * class lock. The only shared state is the static instance field and the final delegate it holds.
 * All overrides except setDayNight and setRealDayNight pass their arguments on unchanged and
 * return the delegate's result as is; those two only log. The wrapper adds no call order of its
 * own.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Every NavigationWrapper method is overridden so that each call can be logged before it reaches
 * the delegate. The annotation targets public methods whose names match the regular expression
 * \w*, which matches every method name declared in this class.
 */
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
class NavigationWrapperV3Single implements NavigationWrapper {

    @NonNull
    public final NavigationWrapper delegate;
    /**
     * Volatile, so a thread that reads it without the lock in getInstance sees a fully constructed
     * wrapper. It is public and not final, so any code in the program can read or reassign it.
     */
    public volatile static NavigationWrapperV3Single instance;

    /**
     * The constructor is public, so extra wrappers can be built directly. Those wrappers are not
     * stored in instance; only getInstance assigns the static field.
     */
    public NavigationWrapperV3Single(NavigationWrapper navigationWrapperV3) {
        delegate = navigationWrapperV3;
    }

    /**
     * Double-checked lazy creation. The argument is used only by the call that actually creates
     * the wrapper, and later calls return the stored wrapper whatever they pass. For example,
     * getInstance(a) followed by getInstance(b) returns the wrapper around a both times, although
     * b still appears in the second log line.
     */
    public static NavigationWrapperV3Single getInstance(NavigationWrapper navigationWrapperV3) {
        // The log is written before the null check, so every call is logged, including calls that
        // return an existing wrapper.
        HWLog.j("hw", "NavigationWrapperV3Single: getInstance (" + navigationWrapperV3 + ")");
        // The first check runs without the lock, so once the instance exists no call pays for
        // synchronization.
        if (instance == null) {
            synchronized (NavigationWrapperV3Single.class) {
                // The second check inside the lock stops two threads that both saw null at the
                // first check from each creating a wrapper. The second thread finds the first
                // thread's instance and keeps it.
                if (instance == null) {
                    instance = new NavigationWrapperV3Single(navigationWrapperV3);
                }
            }
        }
        return instance;
    }

    @Override
    public void FullScreen2D(int i) {
        // Every logging line builds its message by string concatenation. Object arguments print
        // through toString, null prints as "null", and several arguments are joined by commas in
        // parameter order. Logging before forwarding means the entry exists even if the delegate
        // throws.
        HWLog.j("hw", "NavigationWrapperV3Single: FullScreen2D (" + i + ")");
        // The int is forwarded unchanged; this layer checks no range.
        delegate.FullScreen2D(i);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.j("hw", "NavigationWrapperV3Single: IsMandatoryLocalNav ()");
        // Only the call is logged; the returned boolean goes back to the caller unchanged and is
        // not written to the log.
        return delegate.IsMandatoryLocalNav();
    }

    @Override
    public void SwitchToRoadType(int type, int reason) {
        HWLog.j("hw", "NavigationWrapperV3Single: SwitchToRoadType (" + type + "," + reason + ")");
        // Both ints are forwarded in the same order, type first and reason second, matching the
        // order in the log text.
        delegate.SwitchToRoadType(type, reason);
    }

    @Override
    public void animateToCarPosition() {
        HWLog.j("hw", "NavigationWrapperV3Single: animateToCarPosition ()");
        delegate.animateToCarPosition();
    }

    @Override
    public void animateToCarPositionAndLevel(int framePerSecond) {
        HWLog.j("hw", "NavigationWrapperV3Single: animateToCarPositionAndLevel (" + framePerSecond + ")");
        // The frame rate is passed through without validation, so zero or negative values reach
        // the delegate as given.
        delegate.animateToCarPositionAndLevel(framePerSecond);
    }

    @Override
    public boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq) {
        HWLog.j("hw", "NavigationWrapperV3Single: calculatePassengerRoute (" + passengerRouteReq + ")");
        // A null request is logged as "null" and still forwarded. The delegate's boolean is the
        // result.
        return delegate.calculatePassengerRoute(passengerRouteReq);
    }

    @Override
    public boolean calculateRoute(int type) {
        HWLog.j("hw", "NavigationWrapperV3Single: calculateRoute (" + type + ")");
        // Each calculateRoute overload forwards to the delegate overload with the same parameters;
        // this layer supplies no default type for the no-argument form.
        return delegate.calculateRoute(type);
    }

    @Override
    public boolean calculateRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: calculateRoute ()");
        return delegate.calculateRoute();
    }

    @Override
    public void chooseNewRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: chooseNewRoute ()");
        // chooseNewRoute and chooseOldRoute each forward on their own. The wrapper records neither
        // choice, so any current-route state lives only in the delegate.
        delegate.chooseNewRoute();
    }

    @Override
    public void chooseOldRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: chooseOldRoute ()");
        delegate.chooseOldRoute();
    }

    @Override
    public void dynamicRouteChoose() {
        HWLog.j("hw", "NavigationWrapperV3Single: dynamicRouteChoose ()");
        // Forwarded with no arguments; any state for the dynamic route is held by the delegate.
        delegate.dynamicRouteChoose();
    }

    @Override
    public void forcePassNext() {
        HWLog.j("hw", "NavigationWrapperV3Single: forcePassNext ()");
        delegate.forcePassNext();
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.j("hw", "NavigationWrapperV3Single: getCarPosition ()");
        // Nothing is cached here, so each call asks the delegate again and returns whatever object
        // it gives back.
        return delegate.getCarPosition();
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: getCurrentRoute ()");
        return delegate.getCurrentRoute();
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        HWLog.j("hw", "NavigationWrapperV3Single: getMatchedRouteInfo ()");
        return delegate.getMatchedRouteInfo();
    }

    @Override
    public String getNGVoiceContent(int index) {
        HWLog.j("hw", "NavigationWrapperV3Single: getNGVoiceContent (" + index + ")");
        // The index goes to the delegate without any bounds check at this layer.
        return delegate.getNGVoiceContent(index);
    }

    @Override
    public int getNaviBarHight() {
        HWLog.j("hw", "NavigationWrapperV3Single: getNaviBarHight ()");
        return delegate.getNaviBarHight();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.j("hw", "NavigationWrapperV3Single: getNaviDestinationId ()");
        return delegate.getNaviDestinationId();
    }

    @Override
    public int getNaviTime() {
        HWLog.j("hw", "NavigationWrapperV3Single: getNaviTime ()");
        return delegate.getNaviTime();
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.j("hw", "NavigationWrapperV3Single: getRecentlyPassedIndex ()");
        return delegate.getRecentlyPassedIndex();
    }

    @Override
    public int getRemainTime() {
        HWLog.j("hw", "NavigationWrapperV3Single: getRemainTime ()");
        return delegate.getRemainTime();
    }

    @Override
    public int getRemainingDistance(int fromIndex) {
        HWLog.j("hw", "NavigationWrapperV3Single: getRemainingDistance (" + fromIndex + ")");
        // fromIndex is forwarded as given; the distance computation and any index limits belong to
        // the delegate.
        return delegate.getRemainingDistance(fromIndex);
    }

    @Override
    public int getRemainingTime(int distance) {
        HWLog.j("hw", "NavigationWrapperV3Single: getRemainingTime (" + distance + ")");
        // The distance argument is forwarded unchanged and the delegate's int is returned without
        // conversion.
        return delegate.getRemainingTime(distance);
    }

    @Override
    public int getRouteABTest() {
        HWLog.j("hw", "NavigationWrapperV3Single: getRouteABTest ()");
        return delegate.getRouteABTest();
    }

    @Override
    public LatLngBounds getRouteBounds(List<LatLng> routePoint) {
        HWLog.j("hw", "NavigationWrapperV3Single: getRouteBounds (" + routePoint + ")");
        // The list is logged through List.toString, which writes every point, so long routes
        // produce long log lines. The same list reference is then forwarded.
        return delegate.getRouteBounds(routePoint);
    }

    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        HWLog.j("hw", "NavigationWrapperV3Single: getRouteDownloader ()");
        // Returns whatever downloader the delegate holds. setRouteDownloader and
        // setDefaultRouteDownloader also forward, so this wrapper keeps no copy of its own.
        return delegate.getRouteDownloader();
    }

    @Override
    public float getTurnDistancePercent() {
        HWLog.j("hw", "NavigationWrapperV3Single: getTurnDistancePercent ()");
        return delegate.getTurnDistancePercent();
    }

    @Override
    public String getVersion() {
        HWLog.j("hw", "NavigationWrapperV3Single: getVersion ()");
        return delegate.getVersion();
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        HWLog.j("hw", "NavigationWrapperV3Single: hideCarMarkerInfoWindow ()");
        delegate.hideCarMarkerInfoWindow();
    }

    @Override
    public boolean isNight() {
        HWLog.j("hw", "NavigationWrapperV3Single: isNight ()");
        return delegate.isNight();
    }

    @Override
    public void naviMissionDialogDisMiss() {
        HWLog.j("hw", "NavigationWrapperV3Single: naviMissionDialogDisMiss ()");
        delegate.naviMissionDialogDisMiss();
    }

    @Override
    public void naviMissionDialogShow(long count) {
        HWLog.j("hw", "NavigationWrapperV3Single: naviMissionDialogShow (" + count + ")");
        // The count is a long and is forwarded unchanged; its printed value appears in the log.
        delegate.naviMissionDialogShow(count);
    }

    @Override
    public void notifyBigShow(boolean isShow, float scale) {
        HWLog.j("hw", "NavigationWrapperV3Single: notifyBigShow (" + isShow + "," + scale + ")");
        // Both values are forwarded in declared order, isShow then scale.
        delegate.notifyBigShow(isShow, scale);
    }

    @Override
    public void onDestroy() {
        HWLog.j("hw", "NavigationWrapperV3Single: onDestroy ()");
        // Only the delegate is told to destroy itself. The static instance field keeps this
        // wrapper and its delegate, so later getInstance calls still return them.
        delegate.onDestroy();
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String s) {
        HWLog.j("hw", "NavigationWrapperV3Single: onLocationChanged (" + navigationGpsDescriptor + "," + i + "," + s + ")");
        // This runs for each location update the caller passes in, so every fix adds one log line
        // containing the descriptor, the int and the string.
        delegate.onLocationChanged(navigationGpsDescriptor, i, s);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String message) {
        HWLog.j("hw", "NavigationWrapperV3Single: onStatusUpdate (" + provider + "," + status + "," + message + ")");
        // The provider, status and message are forwarded in the same order they are logged.
        delegate.onStatusUpdate(provider, status, message);
    }

    @Override
    public boolean playMannalVoice() {
        HWLog.j("hw", "NavigationWrapperV3Single: playMannalVoice ()");
        return delegate.playMannalVoice();
    }

    @Override
    public void removeNavigationOverlay() {
        HWLog.j("hw", "NavigationWrapperV3Single: removeNavigationOverlay ()");
        delegate.removeNavigationOverlay();
    }

    @Override
    public void resumeCalcuteRouteTaskStatus() {
        HWLog.j("hw", "NavigationWrapperV3Single: resumeCalcuteRouteTaskStatus ()");
        delegate.resumeCalcuteRouteTaskStatus();
    }

    @Override
    public void sendActionToNG(int action) {
        HWLog.j("hw", "NavigationWrapperV3Single: sendActionToNG (" + action + ")");
        // The action code is passed through untouched; its meaning is defined by the delegate.
        delegate.sendActionToNG(action);
    }

    @Override
    public void set3D(boolean canShow) {
        HWLog.j("hw", "NavigationWrapperV3Single: set3D (" + canShow + ")");
        delegate.set3D(canShow);
    }

    @Override
    public void setAccidentDialogState(long accidentId, boolean isNew) {
        HWLog.j("hw", "NavigationWrapperV3Single: setAccidentDialogState (" + accidentId + "," + isNew + ")");
        // The id and flag are forwarded together in one call, so the delegate receives both values
        // at once.
        delegate.setAccidentDialogState(accidentId, isNew);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean isAutoChooseNaviRoute) {
        HWLog.j("hw", "NavigationWrapperV3Single: setAutoChooseNaviRoute (" + isAutoChooseNaviRoute + ")");
        delegate.setAutoChooseNaviRoute(isAutoChooseNaviRoute);
    }

    @Override
    public void setAutoSetNaviMode(boolean mode) {
        HWLog.j("hw", "NavigationWrapperV3Single: setAutoSetNaviMode (" + mode + ")");
        delegate.setAutoSetNaviMode(mode);
    }

    @Override
    public void setAvoidHighway(boolean isAvoidHighway) {
        HWLog.j("hw", "NavigationWrapperV3Single: setAvoidHighway (" + isAvoidHighway + ")");
        delegate.setAvoidHighway(isAvoidHighway);
    }

    @Override
    public void setAvoidToll(boolean isAvoidToll) {
        HWLog.j("hw", "NavigationWrapperV3Single: setAvoidToll (" + isAvoidToll + ")");
        delegate.setAvoidToll(isAvoidToll);
    }

    @Override
    public void setBusUserPoints(List<LatLng> list) {
        HWLog.j("hw", "NavigationWrapperV3Single: setBusUserPoints (" + list + ")");
        delegate.setBusUserPoints(list);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        HWLog.j("hw", "NavigationWrapperV3Single: setCarMarkerBitmap (" + bitmapDescriptor + ")");
        delegate.setCarMarkerBitmap(bitmapDescriptor);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        HWLog.j("hw", "NavigationWrapperV3Single: setCarMarkerZIndex (" + zIndex + ")");
        delegate.setCarMarkerZIndex(zIndex);
    }

    @Override
    public void setConfig(NavigationPlanConfig navigationPlanConfig) {
        HWLog.j("hw", "NavigationWrapperV3Single: setConfig (" + navigationPlanConfig + ")");
        // The configuration object is forwarded by reference, and its toString output goes into
        // the log.
        delegate.setConfig(navigationPlanConfig);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean crossingEnlarge) {
        HWLog.j("hw", "NavigationWrapperV3Single: setCrossingEnlargePictureEnable (" + crossingEnlarge + ")");
        delegate.setCrossingEnlargePictureEnable(crossingEnlarge);
    }

    @Override
    public void setCurRouteNameViewSpaceY(float spaceY) {
        HWLog.j("hw", "NavigationWrapperV3Single: setCurRouteNameViewSpaceY (" + spaceY + ")");
        delegate.setCurRouteNameViewSpaceY(spaceY);
    }

    @Override
    public void setDayNight(boolean isNight) {
        // This override only logs and returns. The delegate's setDayNight is not called through
        // this wrapper, so isNight reports the delegate's own state regardless of this call.
        HWLog.j("hw", "NavigationWrapperV3Single: setDayNight (" + isNight + ")");
    }

    @Override
    public void setRealDayNight(boolean isNight) {
        // Same as setDayNight: the value appears in the log but is not passed to the delegate.
        HWLog.j("hw", "NavigationWrapperV3Single: setRealDayNight (" + isNight + ")");
    }

    @Override
    public void setDebug(boolean isDebug) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDebug (" + isDebug + ")");
        delegate.setDebug(isDebug);
    }

    @Override
    public void setDefaultRouteDownloader(OnNavigationDataDownloaderJson onNavigationDataDownloaderJson) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDefaultRouteDownloader (" + onNavigationDataDownloaderJson + ")");
        // The default downloader is forwarded separately from setRouteDownloader; which one is
        // used is decided by the delegate.
        delegate.setDefaultRouteDownloader(onNavigationDataDownloaderJson);
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDestinationPosition (" + position + ")");
        delegate.setDestinationPosition(position);
    }

    @Override
    public void setDidiDriverPhoneNumber(String didiDriverPhoneNumber) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDidiDriverPhoneNumber (" + didiDriverPhoneNumber + ")");
        // The string is forwarded unchanged and also written into the log text as given.
        delegate.setDidiDriverPhoneNumber(didiDriverPhoneNumber);
    }

    @Override
    public void setDidiOrder(NavigationExtendInfo navigationExtendInfo) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDidiOrder (" + navigationExtendInfo + ")");
        delegate.setDidiOrder(navigationExtendInfo);
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDynamicRouteListener (" + dynamicRouteListener + ")");
        // The listener reference is handed to the delegate; the wrapper does not hold it or call
        // it.
        delegate.setDynamicRouteListener(dynamicRouteListener);
    }

    @Override
    public void setDynamicRouteState(boolean on) {
        HWLog.j("hw", "NavigationWrapperV3Single: setDynamicRouteState (" + on + ")");
        delegate.setDynamicRouteState(on);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setElectriEyesPictureEnable (" + enable + ")");
        delegate.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void setGetLatestLocationListener(OnLastLocationGetter onLastLocationGetter) {
        HWLog.j("hw", "NavigationWrapperV3Single: setGetLatestLocationListener (" + onLastLocationGetter + ")");
        delegate.setGetLatestLocationListener(onLastLocationGetter);
    }

    @Override
    public void setGuideInfo(NaviPoi naviPoi, String options) {
        HWLog.j("hw", "NavigationWrapperV3Single: setGuideInfo (" + naviPoi + "," + options + ")");
        // Both the point and the options string are forwarded in one call, in declared order.
        delegate.setGuideInfo(naviPoi, options);
    }

    @Override
    public void setGuidelineDest(LatLng guidelineDest) {
        HWLog.j("hw", "NavigationWrapperV3Single: setGuidelineDest (" + guidelineDest + ")");
        delegate.setGuidelineDest(guidelineDest);
    }

    @Override
    public void setKeDaXunFei(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setKeDaXunFei (" + enable + ")");
        delegate.setKeDaXunFei(enable);
    }

    @Override
    public void setLostListener(OnNavigationLostListener onNavigationLostListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setLostListener (" + onNavigationLostListener + ")");
        // The wrapper keeps no listener of its own; callbacks go straight from the delegate to
        // this listener.
        delegate.setLostListener(onNavigationLostListener);
    }

    @Override
    public void setMapView(MapView mapView) {
        HWLog.j("hw", "NavigationWrapperV3Single: setMapView (" + mapView + ")");
        // The MapView is forwarded and not stored here, so the delegate is the only holder that
        // this wrapper knows of.
        delegate.setMapView(mapView);
    }

    @Override
    public void setMarkerOvelayVisible(boolean show) {
        HWLog.j("hw", "NavigationWrapperV3Single: setMarkerOvelayVisible (" + show + ")");
        delegate.setMarkerOvelayVisible(show);
    }

    @Override
    public void setMaxNaviLevel(int zoomLevel) {
        HWLog.j("hw", "NavigationWrapperV3Single: setMaxNaviLevel (" + zoomLevel + ")");
        // setMaxNaviLevel and setMinNaviLevel forward separately, and this layer does not compare
        // the two levels.
        delegate.setMaxNaviLevel(zoomLevel);
    }

    @Override
    public void setMinNaviLevel(int zoomLevel) {
        HWLog.j("hw", "NavigationWrapperV3Single: setMinNaviLevel (" + zoomLevel + ")");
        delegate.setMinNaviLevel(zoomLevel);
    }

    @Override
    public void setMultipleRoutes(boolean isMultipleRoutes) {
        HWLog.j("hw", "NavigationWrapperV3Single: setMultipleRoutes (" + isMultipleRoutes + ")");
        delegate.setMultipleRoutes(isMultipleRoutes);
    }

    @Override
    public void setNavOverlayVisible(boolean show) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavOverlayVisible (" + show + ")");
        delegate.setNavOverlayVisible(show);
    }

    @Override
    public void setNaviBarHighAndBom(int high, int bottom) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviBarHighAndBom (" + high + "," + bottom + ")");
        // Height and bottom are forwarded in that order.
        delegate.setNaviBarHighAndBom(high, bottom);
    }

    @Override
    public void setNaviCallback(OnNavigationListener onNavigationListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviCallback (" + onNavigationListener + ")");
        delegate.setNaviCallback(onNavigationListener);
    }

    @Override
    public void setNaviFixingProportion(float smViewPadding, float bmViewPadding) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviFixingProportion (" + smViewPadding + "," + bmViewPadding + ")");
        // The 3D and 2D proportion setters forward independently; setting one does not touch the
        // other here.
        delegate.setNaviFixingProportion(smViewPadding, bmViewPadding);
    }

    @Override
    public void setNaviFixingProportion2D(float smViewPadding, float bmViewPadding) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviFixingProportion2D (" + smViewPadding + "," + bmViewPadding + ")");
        delegate.setNaviFixingProportion2D(smViewPadding, bmViewPadding);
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener naviMissionListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviMissionListener (" + naviMissionListener + ")");
        delegate.setNaviMissionListener(naviMissionListener);
    }

    @Override
    public void setNaviRoute(NavigationPlanDescriptor navigationPlanDescriptor) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNaviRoute (" + navigationPlanDescriptor + ")");
        delegate.setNaviRoute(navigationPlanDescriptor);
    }

    @Override
    public void setNavigationLineMargin(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavigationLineMargin (" + leftMargin + "," + rightMargin + "," + topMargin + "," + bottomMargin + ")");
        // The four margins are forwarded and logged in the order left, right, top, bottom, which
        // differs from the common left, top, right, bottom order.
        delegate.setNavigationLineMargin(leftMargin, rightMargin, topMargin, bottomMargin);
    }

    @Override
    public void setNavigationLineMargin3DOffset(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavigationLineMargin3DOffset (" + leftMargin + "," + rightMargin + "," + topMargin + "," + bottomMargin + ")");
        // Same argument order as setNavigationLineMargin, forwarded to the delegate's 3D offset
        // setter.
        delegate.setNavigationLineMargin3DOffset(leftMargin, rightMargin, topMargin, bottomMargin);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavigationLineWidth (" + width + ")");
        delegate.setNavigationLineWidth(width);
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavigationOverlayEnable (" + enable + ")");
        delegate.setNavigationOverlayEnable(enable);
    }

    @Override
    public void setNavigationRequestStateCallback(OnNavigationRequestStateListener onNavigationRequestStateListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setNavigationRequestStateCallback (" + onNavigationRequestStateListener + ")");
        delegate.setNavigationRequestStateCallback(onNavigationRequestStateListener);
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setOffRouteEnable (" + enable + ")");
        delegate.setOffRouteEnable(enable);
    }

    @Override
    public void setOverSpeedListener(OnNavigationOverSpeedListener onNavigationOverSpeedListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setOverSpeedListener (" + onNavigationOverSpeedListener + ")");
        delegate.setOverSpeedListener(onNavigationOverSpeedListener);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        HWLog.j("hw", "NavigationWrapperV3Single: setPassPointNavMode (" + mode + ")");
        // Returns the delegate's boolean for the requested mode; the mode int is not checked here.
        return delegate.setPassPointNavMode(mode);
    }

    @Override
    public void setRoadNameMarkerVisible(boolean visible) {
        HWLog.j("hw", "NavigationWrapperV3Single: setRoadNameMarkerVisible (" + visible + ")");
        delegate.setRoadNameMarkerVisible(visible);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson onNavigationDataDownloaderJson) {
        HWLog.j("hw", "NavigationWrapperV3Single: setRouteDownloader (" + onNavigationDataDownloaderJson + ")");
        delegate.setRouteDownloader(onNavigationDataDownloaderJson);
    }

    @Override
    public void setSearchRouteCallbck(OnNavigationPlanListener onNavigationPlanListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setSearchRouteCallbck (" + onNavigationPlanListener + ")");
        delegate.setSearchRouteCallbck(onNavigationPlanListener);
    }

    @Override
    public void setShortestTimeOrShortestDist(boolean isShortestTimeOrShortestDist) {
        HWLog.j("hw", "NavigationWrapperV3Single: setShortestTimeOrShortestDist (" + isShortestTimeOrShortestDist + ")");
        // A single boolean covers both choices; its meaning comes from the delegate.
        delegate.setShortestTimeOrShortestDist(isShortestTimeOrShortestDist);
    }

    @Override
    public void setSimTickCountCallBack(boolean b) {
        HWLog.j("hw", "NavigationWrapperV3Single: setSimTickCountCallBack (" + b + ")");
        // Only the flag is forwarded. simTickCountIncrease is a separate pass-through.
        delegate.setSimTickCountCallBack(b);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor navigationGpsDescriptor) {
        HWLog.j("hw", "NavigationWrapperV3Single: setStartPosition (" + navigationGpsDescriptor + ")");
        delegate.setStartPosition(navigationGpsDescriptor);
    }

    @Override
    public void setTestData(byte[] bytes) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTestData (" + bytes + ")");
        // Concatenating a byte array prints its type and identity hash, not its bytes, so the log
        // shows no content. The same array reference is forwarded.
        delegate.setTestData(bytes);
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTrafficData (" + navigationData + ")");
        delegate.setTrafficData(navigationData);
    }

    @Override
    public void setTrafficDataForPush(byte[] bytes) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTrafficDataForPush (" + bytes + ")");
        // As with setTestData, the log shows only the array's identity and the array itself is
        // passed on by reference.
        delegate.setTrafficDataForPush(bytes);
    }

    @Override
    public void setTrafficDialogState(long trafficId, boolean isNew) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTrafficDialogState (" + trafficId + "," + isNew + ")");
        delegate.setTrafficDialogState(trafficId, isNew);
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTrafficForPushListener (" + onTrafficForPushListener + ")");
        // The push listener is forwarded; setTrafficDataForPush is a separate call and is not
        // linked to it here.
        delegate.setTrafficForPushListener(onTrafficForPushListener);
    }

    @Override
    @Deprecated
    public void setTraverId(boolean isDefaultUK, String uid, String pid, String traceId, SameRouteAdapter sameRouteAdapter) {
        // The deprecated five-argument overload still forwards all of its arguments to the
        // delegate's matching overload.
        HWLog.j("hw", "NavigationWrapperV3Single: setTraverId (" + isDefaultUK + "," + uid + "," + pid + "," + traceId + "," + sameRouteAdapter + ")");
        delegate.setTraverId(isDefaultUK, uid, pid, traceId, sameRouteAdapter);
    }

    @Override
    public void setTraverId(boolean isDefaultUK, DriverProperty driverProperty, SameRouteAdapter sameRouteAdapter) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTraverId (" + isDefaultUK + "," + driverProperty + "," + sameRouteAdapter + ")");
        // Forwards to the delegate's three-argument overload. The two setTraverId forms never call
        // each other here.
        delegate.setTraverId(isDefaultUK, driverProperty, sameRouteAdapter);
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener onNavigationTtsListener) {
        HWLog.j("hw", "NavigationWrapperV3Single: setTtsListener (" + onNavigationTtsListener + ")");
        delegate.setTtsListener(onNavigationTtsListener);
    }

    @Override
    @Deprecated
    public void setUseDefaultRes(boolean isUseDefault) {
        HWLog.j("hw", "NavigationWrapperV3Single: setUseDefaultRes (" + isUseDefault + ")");
        // Deprecated, but the flag still reaches the delegate.
        delegate.setUseDefaultRes(isUseDefault);
    }

    @Override
    public void setUserAttachPoints(List<NavigationGpsDescriptor> points) {
        HWLog.j("hw", "NavigationWrapperV3Single: setUserAttachPoints (" + points + ")");
        // The list is logged element by element through toString and then forwarded as the same
        // reference.
        delegate.setUserAttachPoints(points);
    }

    @Override
    public void setVehicle(String carType) {
        HWLog.j("hw", "NavigationWrapperV3Single: setVehicle (" + carType + ")");
        delegate.setVehicle(carType);
    }

    @Override
    public void setVoiceAssistantState(int action) {
        HWLog.j("hw", "NavigationWrapperV3Single: setVoiceAssistantState (" + action + ")");
        delegate.setVoiceAssistantState(action);
    }

    @Override
    public void setWayPoints(List<LatLng> latLngs) {
        HWLog.j("hw", "NavigationWrapperV3Single: setWayPoints (" + latLngs + ")");
        // Waypoints are forwarded by reference, so later changes to the caller's list are not
        // separated from what the delegate received.
        delegate.setWayPoints(latLngs);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setZoomToRouteAnimEnable (" + enable + ")");
        delegate.setZoomToRouteAnimEnable(enable);
    }

    @Override
    public void setmManualFullScreen(boolean enable) {
        HWLog.j("hw", "NavigationWrapperV3Single: setmManualFullScreen (" + enable + ")");
        delegate.setmManualFullScreen(enable);
    }

    @Override
    public void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter multiPositionInfoWindowAdapter) {
        HWLog.j("hw", "NavigationWrapperV3Single: showCarMarkerInfoWindow (" + multiPositionInfoWindowAdapter + ")");
        delegate.showCarMarkerInfoWindow(multiPositionInfoWindowAdapter);
    }

    @Override
    public void showNaviOverlay(boolean show) {
        HWLog.j("hw", "NavigationWrapperV3Single: showNaviOverlay (" + show + ")");
        delegate.showNaviOverlay(show);
    }

    @Override
    public void simTickCountIncrease() {
        HWLog.j("hw", "NavigationWrapperV3Single: simTickCountIncrease ()");
        // One log line is written for each increment.
        delegate.simTickCountIncrease();
    }

    @Override
    public boolean simulateNavi() {
        HWLog.j("hw", "NavigationWrapperV3Single: simulateNavi ()");
        // Returns the delegate's boolean; stopSimulateNavi is the separate call that ends the
        // simulation.
        return delegate.simulateNavi();
    }

    @Override
    public boolean startExtraRoutesearch(OnNavigationPlanListener onNavigationPlanListener, LatLng start, LatLng end, float gpsAngle, boolean isAvoidHighway, boolean isAvoidTol, boolean isShortestTimeOrShortestDist, boolean isMultiExpectedRoute, List<LatLng> wayPoints) {
        HWLog.j("hw", "NavigationWrapperV3Single: startExtraRoutesearch (" + onNavigationPlanListener + "," + start + "," + end + "," + gpsAngle + "," + isAvoidHighway + "," + isAvoidTol + "," + isShortestTimeOrShortestDist + "," + isMultiExpectedRoute + "," + wayPoints + ")");
        // The nine-argument overload forwards to the delegate's nine-argument form; this layer
        // does not fill in a naviType. Arguments are logged and passed in declared order.
        return delegate.startExtraRoutesearch(onNavigationPlanListener, start, end, gpsAngle, isAvoidHighway, isAvoidTol, isShortestTimeOrShortestDist, isMultiExpectedRoute, wayPoints);
    }

    @Override
    public boolean startExtraRoutesearch(OnNavigationPlanListener onNavigationPlanListener, LatLng start, LatLng end, float gpsAngle, boolean isAvoidHighway, boolean isAvoidTol, boolean isShortestTimeOrShortestDist, boolean isMultiExpectedRoute, List<LatLng> wayPoints, int naviType) {
        HWLog.j("hw", "NavigationWrapperV3Single: startExtraRoutesearch (" + onNavigationPlanListener + "," + start + "," + end + "," + gpsAngle + "," + isAvoidHighway + "," + isAvoidTol + "," + isShortestTimeOrShortestDist + "," + isMultiExpectedRoute + "," + wayPoints + "," + naviType + ")");
        // Identical to the overload above except that naviType is appended both to the log line
        // and to the forwarded call.
        return delegate.startExtraRoutesearch(onNavigationPlanListener, start, end, gpsAngle, isAvoidHighway, isAvoidTol, isShortestTimeOrShortestDist, isMultiExpectedRoute, wayPoints, naviType);
    }

    @Override
    public boolean startNavi() {
        HWLog.j("hw", "NavigationWrapperV3Single: startNavi ()");
        // Starts navigation through the delegate and returns its boolean unchanged.
        return delegate.startNavi();
    }

    @Override
    public void stopCalcuteRouteTask() {
        HWLog.j("hw", "NavigationWrapperV3Single: stopCalcuteRouteTask ()");
        delegate.stopCalcuteRouteTask();
    }

    @Override
    public void stopNavi() {
        HWLog.j("hw", "NavigationWrapperV3Single: stopNavi ()");
        // Only the delegate's navigation is stopped; the wrapper and the static instance are not
        // affected.
        delegate.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.j("hw", "NavigationWrapperV3Single: stopSimulateNavi ()");
        delegate.stopSimulateNavi();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> models, List<IMapElement> egoContourElementList, int horizontalPadding) {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomToLeftRoute (" + models + "," + egoContourElementList + "," + horizontalPadding + ")");
        // zoomToLeftRoute has three overloads, and each forwards to the delegate overload with the
        // same parameters. Lists are logged with every element.
        delegate.zoomToLeftRoute(models, egoContourElementList, horizontalPadding);
    }

    @Override
    public void zoomToLeftRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomToLeftRoute ()");
        // The no-argument form does not call the list forms of this class.
        delegate.zoomToLeftRoute();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> models, List<IMapElement> egoContourElementList) {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomToLeftRoute (" + models + "," + egoContourElementList + ")");
        // This overload forwards both lists without a padding value.
        delegate.zoomToLeftRoute(models, egoContourElementList);
    }

    @Override
    public void zoomToLeftRoute2D() {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomToLeftRoute2D ()");
        delegate.zoomToLeftRoute2D();
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomToNaviRoute ()");
        delegate.zoomToNaviRoute();
    }

    @Override
    public void zoomtoLevel(int level) {
        HWLog.j("hw", "NavigationWrapperV3Single: zoomtoLevel (" + level + ")");
        // The zoom level is forwarded unchanged and is not limited by setMinNaviLevel or
        // setMaxNaviLevel at this layer.
        delegate.zoomtoLevel(level);
    }
}
