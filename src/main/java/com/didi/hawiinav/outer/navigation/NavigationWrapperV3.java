/*
 * Wraps another NavigationWrapper and passes nearly every call straight through to it, writing one
 * "hw"-tagged line through HWLog.j before each forwarded call. Each log line is built as
 * "NavigationWrapperV3: <method> (<args>)", with the arguments joined by commas and no spaces. The
 * same arguments then go unchanged to the held delegate, and any result is returned exactly as the
 * delegate gave it. Beyond that one final reference the object keeps no state, and each log line
 * uses a fresh StringBuffer, so concurrent calls share nothing here. getRemainTime and
 * onLocationChanged forward without writing any log line.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawaii.apiinject.annotations.MethodLogInject;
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
 * The class is package-private, so only code in this package can construct it directly, and other
 * code sees it only through the NavigationWrapper interface. The annotation's methodReg "\\w*"
 * matches any name made of word characters, which covers every method name declared below.
 * methodModifiers is the java.lang.reflect.Modifier constant for public.
 */
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
class NavigationWrapperV3 implements NavigationWrapper {

    @NonNull
    public final NavigationWrapper delegate;

    /**
     * The wrapped navigation is stored before the wrapper argument is logged through its own
     * toString, so the line shows which object was wrapped. For example, passing null logs
     * "NavigationWrapperV3: NavigationWrapperV3 (null)", since StringBuffer.append renders a null
     * object as the text null.
     */
    @MethodLogInject
    public NavigationWrapperV3(NavigationWrapper wrapper) {
        this.delegate = wrapper;
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: NavigationWrapperV3 (").append(wrapper).append(")").toString());
    }

    /**
     * The flag is logged as a decimal int and forwarded unchanged, e.g. FullScreen2D(1) writes
     * "NavigationWrapperV3: FullScreen2D (1)" and then passes 1 on.
     */
    @Override
    public void FullScreen2D(int flag) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: FullScreen2D (").append(flag).append(")").toString());
        delegate.FullScreen2D(flag);
    }

    /**
     * The returned boolean is the delegate's answer alone; this wrapper adds no decision of its
     * own.
     */
    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.j("hw", "NavigationWrapperV3: IsMandatoryLocalNav ()");
        // The delegate's IsMandatoryLocalNav is called here for the "nv" log line and again for
        // the return value. So the delegate sees two calls each time this method runs, and the
        // logged and returned values come from separate calls.
        HWLog.j("nv","navigationwrapperv3 nav  parse navi data mandatory ++++ "+delegate.IsMandatoryLocalNav());
        return delegate.IsMandatoryLocalNav();
    }

    /**
     * Both ints are logged and forwarded in parameter order, type then crossId.
     * SwitchToRoadType(2, 15) logs "NavigationWrapperV3: SwitchToRoadType (2,15)" and passes 2 and
     * 15 on in that same order.
     */
    @Override
    public void SwitchToRoadType(int type, int crossId) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: SwitchToRoadType (").append(type).append(",").append(crossId).append(")").toString());
        delegate.SwitchToRoadType(type , crossId);
    }

    /**
     * A no-argument call logs a fixed string with empty parentheses, so repeated calls produce
     * identical lines that only their position in the log tells apart.
     */
    @Override
    public void animateToCarPosition() {
        HWLog.j("hw", "NavigationWrapperV3: animateToCarPosition ()");
        delegate.animateToCarPosition();
    }

    /**
     * mapLevel is logged and forwarded as is. No range check happens here, so any int, negative
     * values included, reaches the delegate.
     */
    @Override
    public void animateToCarPositionAndLevel(int mapLevel) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: animateToCarPositionAndLevel (").append(mapLevel).append(")").toString());
        delegate.animateToCarPositionAndLevel(mapLevel);
    }

    /**
     * The request object is logged through its own toString, or the text null when absent, and the
     * delegate's boolean result is returned without change.
     */
    @Override
    public boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: calculatePassengerRoute (").append(passengerRouteReq).append(")").toString());
        return delegate.calculatePassengerRoute(passengerRouteReq);
    }

    /**
     * This overload takes an offset, so its log line carries one value in the parentheses. That
     * tells it apart from the no-argument calculateRoute near the end of the class, whose line has
     * empty parentheses.
     */
    @Override
    public boolean calculateRoute(int offset) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: calculateRoute (").append(offset).append(")").toString());
        return delegate.calculateRoute(offset);
    }

    /**
     * The log line is written before the delegate runs, so it appears even when the delegated call
     * throws. That makes the log a record of attempted calls, not completed ones.
     */
    @Override
    public void chooseNewRoute() {
        HWLog.j("hw", "NavigationWrapperV3: chooseNewRoute ()");
        delegate.chooseNewRoute();
    }

    /**
     * The pattern matches chooseNewRoute: a fixed log string, then a plain forward with nothing
     * returned.
     */
    @Override
    public void chooseOldRoute() {
        HWLog.j("hw", "NavigationWrapperV3: chooseOldRoute ()");
        delegate.chooseOldRoute();
    }

    /**
     * No method in this class catches anything, so any exception raised by the delegate here
     * propagates to the caller unchanged.
     */
    @Override
    public void dynamicRouteChoose() {
        HWLog.j("hw", "NavigationWrapperV3: dynamicRouteChoose ()");
        delegate.dynamicRouteChoose();
    }

    @Override
    public void forcePassNext() {
        HWLog.j("hw", "NavigationWrapperV3: forcePassNext ()");
        delegate.forcePassNext();
    }

    /**
     * The log records only that the position was asked for, not the LatLng that comes back. The
     * reference the delegate returns, null included, is handed back as is.
     */
    @Override
    public LatLng getCarPosition() {
        HWLog.j("hw", "NavigationWrapperV3: getCarPosition ()");
        return delegate.getCarPosition();
    }

    /**
     * The route descriptor from the delegate is returned as the same reference, and its content
     * never appears in the log.
     */
    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        HWLog.j("hw", "NavigationWrapperV3: getCurrentRoute ()");
        return delegate.getCurrentRoute();
    }

    /**
     * Like the other getters, this logs only the call and returns the delegate's object unchanged.
     */
    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        HWLog.j("hw", "NavigationWrapperV3: getMatchedRouteInfo ()");
        return delegate.getMatchedRouteInfo();
    }

    /**
     * distance is logged and forwarded as an int. The returned String is not logged, so the log
     * shows the request but not the text produced.
     */
    @Override
    public String getNGVoiceContent(int distance) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: getNGVoiceContent (").append(distance).append(")").toString());
        return delegate.getNGVoiceContent(distance);
    }

    @Override
    public int getNaviBarHight() {
        HWLog.j("hw", "NavigationWrapperV3: getNaviBarHight ()");
        return delegate.getNaviBarHight();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.j("hw", "NavigationWrapperV3: getNaviDestinationId ()");
        return delegate.getNaviDestinationId();
    }

    @Override
    public int getNaviTime() {
        HWLog.j("hw", "NavigationWrapperV3: getNaviTime ()");
        return delegate.getNaviTime();
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.j("hw", "NavigationWrapperV3: getRecentlyPassedIndex ()");
        return delegate.getRecentlyPassedIndex();
    }

    @Override
    @MethodLogIgnore
    public int getRemainTime() {
        return delegate.getRemainTime();
    }

    /**
     * The index is logged and forwarded without bounds checking. For example,
     * getRemainingDistance(3) logs "(3)" and asks the delegate for index 3.
     */
    @Override
    public int getRemainingDistance(int index) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: getRemainingDistance (").append(index).append(")").toString());
        return delegate.getRemainingDistance(index);
    }

    /**
     * This uses the same indexing and logging as getRemainingDistance. The wrapper adds no check
     * that the index is valid for the current route.
     */
    @Override
    public int getRemainingTime(int index) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: getRemainingTime (").append(index).append(")").toString());
        return delegate.getRemainingTime(index);
    }

    @Override
    public int getRouteABTest() {
        HWLog.j("hw", "NavigationWrapperV3: getRouteABTest ()");
        return delegate.getRouteABTest();
    }

    /**
     * The list is logged through its own toString, so a long point list produces a long log line;
     * StringBuffer grows to fit. The computed bounds are returned unlogged.
     */
    @Override
    public LatLngBounds getRouteBounds(List<LatLng> routePoint) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: getRouteBounds (").append(routePoint).append(")").toString());
        return delegate.getRouteBounds(routePoint);
    }

    /**
     * The downloader currently set on the delegate is returned as is. Changing it goes through
     * setRouteDownloader or setDefaultRouteDownloader below.
     */
    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        HWLog.j("hw", "NavigationWrapperV3: getRouteDownloader ()");
        return delegate.getRouteDownloader();
    }

    /**
     * The float comes back straight from the delegate with no rounding or clamping here.
     */
    @Override
    public float getTurnDistancePercent() {
        HWLog.j("hw", "NavigationWrapperV3: getTurnDistancePercent ()");
        return delegate.getTurnDistancePercent();
    }

    @Override
    public String getVersion() {
        HWLog.j("hw", "NavigationWrapperV3: getVersion ()");
        return delegate.getVersion();
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        HWLog.j("hw", "NavigationWrapperV3: hideCarMarkerInfoWindow ()");
        delegate.hideCarMarkerInfoWindow();
    }

    /**
     * The answer comes from the delegate only. The day/night setters at the end of the class do
     * not reach the delegate, so they cannot change this result.
     */
    @Override
    public boolean isNight() {
        HWLog.j("hw", "NavigationWrapperV3: isNight ()");
        return delegate.isNight();
    }

    @Override
    public void naviMissionDialogDisMiss() {
        HWLog.j("hw", "NavigationWrapperV3: naviMissionDialogDisMiss ()");
        delegate.naviMissionDialogDisMiss();
    }

    /**
     * missionId is a long and is logged in decimal, e.g. naviMissionDialogShow(42L) logs "(42)"
     * and forwards 42.
     */
    @Override
    public void naviMissionDialogShow(long missionId) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: naviMissionDialogShow (").append(missionId).append(")").toString());
        delegate.naviMissionDialogShow(missionId);
    }

    /**
     * The boolean and the float are joined with a comma. notifyBigShow(true, 0.5f) logs
     * "(true,0.5)", because StringBuffer renders a float the way Float.toString does.
     */
    @Override
    public void notifyBigShow(boolean isShow, float proportion) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: notifyBigShow (").append(isShow).append(",").append(proportion).append(")").toString());
        delegate.notifyBigShow(isShow , proportion);
    }

    /**
     * The wrapper holds nothing to release itself, and the delegate reference stays set
     * afterwards, so any later call on this object still reaches the same delegate.
     */
    @Override
    public void onDestroy() {
        HWLog.j("hw", "NavigationWrapperV3: onDestroy ()");
        delegate.onDestroy();
    }

    @MethodLogIgnore
    @Override
    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int type, String param) {
        delegate.onLocationChanged(navigationGpsDescriptor, type, param);
    }

    /**
     * The three arguments are logged in order, key, value, param. For example, ("k", 1, null) logs
     * "(k,1,null)", since a null String is appended as the text null.
     */
    @Override
    public void onStatusUpdate(String key, int value, String param) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: onStatusUpdate (").append(key).append(",").append(value).append(",").append(param).append(")").toString());
        delegate.onStatusUpdate(key , value,param);
    }

    @Override
    public boolean playMannalVoice() {
        HWLog.j("hw", "NavigationWrapperV3: playMannalVoice ()");
        return delegate.playMannalVoice();
    }

    @Override
    public void removeNavigationOverlay() {
        HWLog.j("hw", "NavigationWrapperV3: removeNavigationOverlay ()");
        delegate.removeNavigationOverlay();
    }

    @Override
    public void resumeCalcuteRouteTaskStatus() {
        HWLog.j("hw", "NavigationWrapperV3: resumeCalcuteRouteTaskStatus ()");
        delegate.resumeCalcuteRouteTaskStatus();
    }

    /**
     * The action code is forwarded as given, with no validation of its range in this class.
     */
    @Override
    public void sendActionToNG(int action) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: sendActionToNG (").append(action).append(")").toString());
        delegate.sendActionToNG(action);
    }

    /**
     * The boolean appears in the log as true or false, and the same value is forwarded.
     */
    @Override
    public void set3D(boolean is3D) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: set3D (").append(is3D).append(")").toString());
        delegate.set3D(is3D);
    }

    /**
     * The long id is logged before the flag, e.g. (7, false) logs "(7,false)", and both go to the
     * delegate in that order.
     */
    @Override
    public void setAccidentDialogState(long accidentId, boolean isPositive) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setAccidentDialogState (").append(accidentId).append(",").append(isPositive).append(")").toString());
        delegate.setAccidentDialogState(accidentId, isPositive);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean isAutoChoose) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setAutoChooseNaviRoute (").append(isAutoChoose).append(")").toString());
        delegate.setAutoChooseNaviRoute(isAutoChoose);
    }

    @Override
    public void setAutoSetNaviMode(boolean isAutoSet) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setAutoSetNaviMode (").append(isAutoSet).append(")").toString());
        delegate.setAutoSetNaviMode(isAutoSet);
    }

    /**
     * The flag passes straight through. Combining it with setAvoidToll or other options is
     * entirely the delegate's business.
     */
    @Override
    public void setAvoidHighway(boolean isAvoidHighway) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setAvoidHighway (").append(isAvoidHighway).append(")").toString());
        delegate.setAvoidHighway(isAvoidHighway);
    }

    @Override
    public void setAvoidToll(boolean isAvoidToll) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setAvoidToll (").append(isAvoidToll).append(")").toString());
        delegate.setAvoidToll(isAvoidToll);
    }

    /**
     * The same list reference is handed to the delegate; the wrapper keeps no copy of its own.
     */
    @Override
    public void setBusUserPoints(List<LatLng> points) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setBusUserPoints (").append(points).append(")").toString());
        delegate.setBusUserPoints(points);
    }

    /**
     * The bitmap descriptor is logged by its toString and forwarded as the same reference.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setCarMarkerBitmap (").append(bitmap).append(")").toString());
        delegate.setCarMarkerBitmap(bitmap);
    }

    /**
     * A whole-number float is logged with a decimal point, e.g. setCarMarkerZIndex(2f) logs
     * "(2.0)".
     */
    @Override
    public void setCarMarkerZIndex(float zindex) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setCarMarkerZIndex (").append(zindex).append(")").toString());
        delegate.setCarMarkerZIndex(zindex);
    }

    /**
     * The config object is logged through its toString and forwarded unchanged.
     */
    @Override
    public void setConfig(NavigationPlanConfig config) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setConfig (").append(config).append(")").toString());
        delegate.setConfig(config);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setCrossingEnlargePictureEnable (").append(enable).append(")").toString());
        delegate.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setCurRouteNameViewSpaceY(float dpi) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setCurRouteNameViewSpaceY (").append(dpi).append(")").toString());
        delegate.setCurRouteNameViewSpaceY(dpi);
    }

    @Override
    public void setDebug(boolean isDebug) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDebug (").append(isDebug).append(")").toString());
        delegate.setDebug(isDebug);
    }

    /**
     * The default downloader and the plain downloader setter further down are kept separate here,
     * each forwarded to the delegate method of the same name.
     */
    @Override
    public void setDefaultRouteDownloader(OnNavigationDataDownloaderJson listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDefaultRouteDownloader (").append(listener).append(")").toString());
        delegate.setDefaultRouteDownloader(listener);
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDestinationPosition (").append(position).append(")").toString());
        delegate.setDestinationPosition(position);
    }

    /**
     * The string is written into the hw log verbatim, exactly as passed, before being forwarded.
     */
    @Override
    public void setDidiDriverPhoneNumber(String didiDriverPhoneNumber) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDidiDriverPhoneNumber (").append(didiDriverPhoneNumber).append(")").toString());
        delegate.setDidiDriverPhoneNumber(didiDriverPhoneNumber);
    }

    /**
     * The extend-info object is logged by its toString and handed over as the same reference.
     */
    @Override
    public void setDidiOrder(NavigationExtendInfo info) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDidiOrder (").append(info).append(")").toString());
        delegate.setDidiOrder(info);
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDynamicRouteListener (").append(listener).append(")").toString());
        delegate.setDynamicRouteListener(listener);
    }

    @Override
    public void setDynamicRouteState(boolean state) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDynamicRouteState (").append(state).append(")").toString());
        delegate.setDynamicRouteState(state);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setElectriEyesPictureEnable (").append(enable).append(")").toString());
        delegate.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void setGetLatestLocationListener(OnLastLocationGetter getter) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setGetLatestLocationListener (").append(getter).append(")").toString());
        delegate.setGetLatestLocationListener(getter);
    }

    /**
     * Both arguments are logged in order. A null direction appears as the text null and is still
     * forwarded as null.
     */
    @Override
    public void setGuideInfo(NaviPoi naviPoi, String direction) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setGuideInfo (").append(naviPoi).append(",").append(direction).append(")").toString());
        delegate.setGuideInfo(naviPoi, direction);
    }

    @Override
    public void setGuidelineDest(LatLng end) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setGuidelineDest (").append(end).append(")").toString());
        delegate.setGuidelineDest(end);
    }

    /**
     * The boolean is logged as true or false and forwarded with no other effect in this class.
     */
    @Override
    public void setKeDaXunFei(boolean isKeDa) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setKeDaXunFei (").append(isKeDa).append(")").toString());
        delegate.setKeDaXunFei(isKeDa);
    }

    @Override
    public void setLostListener(OnNavigationLostListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setLostListener (").append(listener).append(")").toString());
        delegate.setLostListener(listener);
    }

    @Override
    public void setMapView(MapView mapView) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setMapView (").append(mapView).append(")").toString());
        delegate.setMapView(mapView);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setMarkerOvelayVisible (").append(visible).append(")").toString());
        delegate.setMarkerOvelayVisible(visible);
    }

    /**
     * No check here that the max level is at least the min level set by setMinNaviLevel. Each
     * value passes through as given.
     */
    @Override
    public void setMaxNaviLevel(int level) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setMaxNaviLevel (").append(level).append(")").toString());
        delegate.setMaxNaviLevel(level);
    }

    /**
     * This is forwarded independently of setMaxNaviLevel, so the order in which the two are called
     * is left to the delegate.
     */
    @Override
    public void setMinNaviLevel(int level) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setMinNaviLevel (").append(level).append(")").toString());
        delegate.setMinNaviLevel(level);
    }

    @Override
    public void setMultipleRoutes(boolean isMultiple) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setMultipleRoutes (").append(isMultiple).append(")").toString());
        delegate.setMultipleRoutes(isMultiple);
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavOverlayVisible (").append(visible).append(")").toString());
        delegate.setNavOverlayVisible(visible);
    }

    /**
     * height is logged and forwarded before nightHeight. For example, (120, 140) logs "(120,140)".
     */
    @Override
    public void setNaviBarHighAndBom(int height,int nightHeight) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviBarHighAndBom (").append(height).append(",").append(nightHeight).append(")").toString());
        delegate.setNaviBarHighAndBom(height,nightHeight);
    }

    @Override
    public void setNaviCallback(OnNavigationListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviCallback (").append(listener).append(")").toString());
        delegate.setNaviCallback(listener);
    }

    /**
     * The two floats are logged as x then y, e.g. (0.5f, 0.75f) logs "(0.5,0.75)", and forwarded
     * in the same order.
     */
    @Override
    public void setNaviFixingProportion(float x, float y) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviFixingProportion (").append(x).append(",").append(y).append(")").toString());
        delegate.setNaviFixingProportion(x,y);
    }

    /**
     * This follows the same x,y order and formatting as setNaviFixingProportion, forwarded to the
     * 2D counterpart.
     */
    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviFixingProportion2D (").append(x).append(",").append(y).append(")").toString());
        delegate.setNaviFixingProportion2D(x, y);
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviMissionListener (").append(listener).append(")").toString());
        delegate.setNaviMissionListener(listener);
    }

    @Override
    public void setNaviRoute(NavigationPlanDescriptor naviRoute) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNaviRoute (").append(naviRoute).append(")").toString());
        delegate.setNaviRoute(naviRoute);
    }

    /**
     * The margins are logged and forwarded in the order left, top, right, bottom. For example,
     * (10, 20, 10, 30) logs "(10,20,10,30)".
     */
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavigationLineMargin (").append(left).append(",").append(top).append(",").append(right).append(",").append(bottom).append(")").toString());
        delegate.setNavigationLineMargin(left, top, right, bottom);
    }

    /**
     * This uses the same left, top, right, bottom order as setNavigationLineMargin, forwarded to
     * the 3D offset method.
     */
    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavigationLineMargin3DOffset (").append(left).append(",").append(top).append(",").append(right).append(",").append(bottom).append(")").toString());
        delegate.setNavigationLineMargin3DOffset(left,top,right,bottom);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavigationLineWidth (").append(width).append(")").toString());
        delegate.setNavigationLineWidth(width);
    }

    @Override
    public void setNavigationOverlayEnable(boolean isShow) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavigationOverlayEnable (").append(isShow).append(")").toString());
        delegate.setNavigationOverlayEnable(isShow);
    }

    @Override
    public void setNavigationRequestStateCallback(OnNavigationRequestStateListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setNavigationRequestStateCallback (").append(listener).append(")").toString());
        delegate.setNavigationRequestStateCallback(listener);
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setOffRouteEnable (").append(enable).append(")").toString());
        delegate.setOffRouteEnable(enable);
    }

    @Override
    public void setOverSpeedListener(OnNavigationOverSpeedListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setOverSpeedListener (").append(listener).append(")").toString());
        delegate.setOverSpeedListener(listener);
    }

    /**
     * The mode is forwarded unchecked, and the delegate's boolean result is returned without being
     * logged.
     */
    @Override
    public boolean setPassPointNavMode(int mode) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setPassPointNavMode (").append(mode).append(")").toString());
        return delegate.setPassPointNavMode(mode);
    }

    @Override
    public void setRoadNameMarkerVisible(boolean visible) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setRoadNameMarkerVisible (").append(visible).append(")").toString());
        delegate.setRoadNameMarkerVisible(visible);
    }

    /**
     * This is distinct from setDefaultRouteDownloader above; each setter reaches only the delegate
     * method of its own name.
     */
    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setRouteDownloader (").append(listener).append(")").toString());
        delegate.setRouteDownloader(listener);
    }

    @Override
    public void setSearchRouteCallbck(OnNavigationPlanListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setSearchRouteCallbck (").append(listener).append(")").toString());
        delegate.setSearchRouteCallbck(listener);
    }

    @Override
    public void setShortestTimeOrShortestDist(boolean isShortestTime) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setShortestTimeOrShortestDist (").append(isShortestTime).append(")").toString());
        delegate.setShortestTimeOrShortestDist(isShortestTime);
    }

    @Override
    public void setSimTickCountCallBack(boolean isSim) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setSimTickCountCallBack (").append(isSim).append(")").toString());
        delegate.setSimTickCountCallBack(isSim);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor start) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setStartPosition (").append(start).append(")").toString());
        delegate.setStartPosition(start);
    }

    /**
     * StringBuffer.append receives the array as an Object and uses String.valueOf, so the log
     * shows the array's type-and-hash text, not its bytes. The same array reference is then
     * forwarded.
     */
    @Override
    public void setTestData(byte[] data) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTestData (").append(data).append(")").toString());
        delegate.setTestData(data);
    }

    @Override
    public void setTrafficData(NavigationData naviTrafficData) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTrafficData (").append(naviTrafficData).append(")").toString());
        delegate.setTrafficData(naviTrafficData);
    }

    /**
     * As with setTestData, the log line holds only the array's identity text. The bytes themselves
     * reach the delegate untouched.
     */
    @Override
    public void setTrafficDataForPush(byte[] data) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTrafficDataForPush (").append(data).append(")").toString());
        delegate.setTrafficDataForPush(data);
    }

    /**
     * The long id is logged before the flag and both are forwarded, matching
     * setAccidentDialogState's layout.
     */
    @Override
    public void setTrafficDialogState(long trafficId, boolean isPositive) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTrafficDialogState (").append(trafficId).append(",").append(isPositive).append(")").toString());
        delegate.setTrafficDialogState(trafficId, isPositive);
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener mTrafficForPushListener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTrafficForPushListener (").append(mTrafficForPushListener).append(")").toString());
        delegate.setTrafficForPushListener(mTrafficForPushListener);
    }

    /**
     * This three-argument overload is told apart in the log from the five-argument deprecated
     * setTraverId further down only by how many values sit in the parentheses.
     */
    @Override
    public void setTraverId(boolean isVip, DriverProperty driverProperty, SameRouteAdapter adapter) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTraverId (").append(isVip).append(",").append(driverProperty).append(",").append(adapter).append(")").toString());
        delegate.setTraverId(isVip, driverProperty, adapter);
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTtsListener (").append(listener).append(")").toString());
        delegate.setTtsListener(listener);
    }

    /**
     * The method is deprecated but still forwards every call unchanged, so existing callers keep
     * their behaviour.
     */
    @Override
    @Deprecated
    public void setUseDefaultRes(boolean use) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setUseDefaultRes (").append(use).append(")").toString());
        delegate.setUseDefaultRes(use);
    }

    /**
     * The list is logged through its own toString and passed on as the same reference.
     */
    @Override
    public void setUserAttachPoints(List<NavigationGpsDescriptor> points) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setUserAttachPoints (").append(points).append(")").toString());
        delegate.setUserAttachPoints(points);
    }

    @Override
    public void setVehicle(String vehicle) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setVehicle (").append(vehicle).append(")").toString());
        delegate.setVehicle(vehicle);
    }

    @Override
    public void setVoiceAssistantState(int state) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setVoiceAssistantState (").append(state).append(")").toString());
        delegate.setVoiceAssistantState(state);
    }

    /**
     * The way-point list goes to the delegate as given. An empty list logs "()" only if its
     * toString yields an empty string, which depends on the list type passed.
     */
    @Override
    public void setWayPoints(List<LatLng> latLngs) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setWayPoints (").append(latLngs).append(")").toString());
        delegate.setWayPoints(latLngs);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean isEnable) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setZoomToRouteAnimEnable (").append(isEnable).append(")").toString());
        delegate.setZoomToRouteAnimEnable(isEnable);
    }

    /**
     * The boolean, whose parameter is named is3D here, is logged and forwarded unchanged.
     */
    @Override
    public void setmManualFullScreen(boolean is3D) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setmManualFullScreen (").append(is3D).append(")").toString());
        delegate.setmManualFullScreen(is3D);
    }

    /**
     * The adapter is logged through its toString and handed over as the same reference.
     */
    @Override
    public void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: showCarMarkerInfoWindow (").append(infoWindowAdapter).append(")").toString());
        delegate.showCarMarkerInfoWindow(infoWindowAdapter);
    }

    @Override
    public void showNaviOverlay(boolean isShow) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: showNaviOverlay (").append(isShow).append(")").toString());
        delegate.showNaviOverlay(isShow);
    }

    @Override
    public void simTickCountIncrease() {
        HWLog.j("hw", "NavigationWrapperV3: simTickCountIncrease ()");
        delegate.simTickCountIncrease();
    }

    /**
     * The delegate's boolean result is returned as is. The log line is written before that result
     * is known.
     */
    @Override
    public boolean simulateNavi() {
        HWLog.j("hw", "NavigationWrapperV3: simulateNavi ()");
        return delegate.simulateNavi();
    }

    /**
     * The log lists all ten values in parameter order, ending with exceptCityCode. A List's
     * toString can itself contain commas, so counting separators does not reliably distinguish
     * this overload from the nine-argument one.
     */
    @Override
    public boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng startPoint, LatLng endPoint, float startDir, boolean isCarHead, boolean avoidTollRoad, boolean isRealTime, boolean isChoose, List<LatLng> userPoints, int exceptCityCode) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: startExtraRoutesearch (").append(listener).append(",").append(startPoint).append(",").append(endPoint).append(",").append(startDir).append(",").append(isCarHead).append(",").append(avoidTollRoad).append(",").append(isRealTime).append(",").append(isChoose).append(",").append(userPoints).append(",").append(exceptCityCode).append(")").toString());
        return delegate.startExtraRoutesearch(listener, startPoint, endPoint, startDir, isCarHead, avoidTollRoad, isRealTime, isChoose, userPoints, exceptCityCode);
    }

    /**
     * The boolean from the delegate is returned unchanged; whether navigation actually started is
     * not logged here.
     */
    @Override
    public boolean startNavi() {
        HWLog.j("hw", "NavigationWrapperV3: startNavi ()");
        return delegate.startNavi();
    }

    @Override
    public void stopCalcuteRouteTask() {
        HWLog.j("hw", "NavigationWrapperV3: stopCalcuteRouteTask ()");
        delegate.stopCalcuteRouteTask();
    }

    /**
     * Only the delegate is told to stop; this wrapper keeps no running state that would need
     * resetting.
     */
    @Override
    public void stopNavi() {
        HWLog.j("hw", "NavigationWrapperV3: stopNavi ()");
        delegate.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.j("hw", "NavigationWrapperV3: stopSimulateNavi ()");
        delegate.stopSimulateNavi();
    }

    /**
     * Two lists are logged by their toString and forwarded. Three zoomToLeftRoute overloads exist,
     * and their log lines share the method name.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> mapElements) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: zoomToLeftRoute (").append(latLngs).append(",").append(mapElements).append(")").toString());
        delegate.zoomToLeftRoute(latLngs, mapElements);
    }

    @Override
    public void zoomToLeftRoute2D() {
        HWLog.j("hw", "NavigationWrapperV3: zoomToLeftRoute2D ()");
        delegate.zoomToLeftRoute2D();
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.j("hw", "NavigationWrapperV3: zoomToNaviRoute ()");
        delegate.zoomToNaviRoute();
    }

    /**
     * The level is forwarded unchecked; limits set through setMinNaviLevel or setMaxNaviLevel are
     * not applied in this class.
     */
    @Override
    public void zoomtoLevel(int level) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: zoomtoLevel (").append(level).append(")").toString());
        delegate.zoomtoLevel(level);
    }

    /**
     * The no-argument calculateRoute logs empty parentheses, unlike the offset overload near the
     * top.
     */
    @Override
    public boolean calculateRoute() {
        HWLog.j("hw", "NavigationWrapperV3: calculateRoute ()");
        return delegate.calculateRoute();
    }

    /**
     * The deprecated five-argument form still forwards. The three strings are logged verbatim,
     * with null appearing as the text null.
     */
    @Deprecated
    @Override
    public void setTraverId(boolean flag, String pid, String orderId, String oid, SameRouteAdapter sameRouteAdapter) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setTraverId (").append(flag).append(",").append(pid).append(",").append(orderId).append(",").append(oid).append(",").append(sameRouteAdapter).append(")").toString());
        delegate.setTraverId(flag, pid, orderId, oid, sameRouteAdapter);
    }

    /**
     * This nine-argument overload carries isMultiRoute and avoidHighway in place of the
     * ten-argument form's isRealTime, isChoose and exceptCityCode. The log shows its values in
     * this parameter order.
     */
    @Override
    public boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng startPoint, LatLng endPoint, float startDir, boolean isCarHead, boolean isMultiRoute, boolean avoidTollRoad, boolean avoidHighway, List<LatLng> entrancePoint) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: startExtraRoutesearch (").append(listener).append(",").append(startPoint).append(",").append(endPoint).append(",").append(startDir).append(",").append(isCarHead).append(",").append(isMultiRoute).append(",").append(avoidTollRoad).append(",").append(avoidHighway).append(",").append(entrancePoint).append(")").toString());
        return delegate.startExtraRoutesearch(listener, startPoint, endPoint, startDir, isCarHead, isMultiRoute, avoidTollRoad, avoidHighway, entrancePoint);
    }

    /**
     * The extra int is logged last and forwarded with the two lists, unchanged.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> overlays, int except) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: zoomToLeftRoute (").append(points).append(",").append(overlays).append(",").append(except).append(")").toString());
        delegate.zoomToLeftRoute(points, overlays, except);
    }

    /**
     * The no-argument form logs empty parentheses and forwards, leaving any choice of points and
     * overlays to the delegate.
     */
    @Override
    public void zoomToLeftRoute() {
        HWLog.j("hw", "NavigationWrapperV3: zoomToLeftRoute ()");
        delegate.zoomToLeftRoute();
    }

    // Only logged; not forwarded to the wrapped navigation.
    @Override
    public void setDayNight(boolean isDayNight) {
        // Nothing is sent to the delegate here, so isNight above keeps returning the delegate's
        // own answer whatever value is passed.
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setDayNight (").append(isDayNight).append(")").toString());
    }

    // Only logged; not forwarded to the wrapped navigation.
    @Override
    public void setRealDayNight(boolean isDayNight) {
        HWLog.j("hw", new StringBuffer().append("NavigationWrapperV3: setRealDayNight (").append(isDayNight).append(")").toString());
    }

}
