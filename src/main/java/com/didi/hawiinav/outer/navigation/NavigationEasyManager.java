/*
 * Adapts a passenger-side car navigation engine to Android listeners. The inner CarNavCallback
 * receives the engine's callbacks, turns the data it keeps into descriptor objects, and posts them
 * as numbered Messages to eventHandler. The handler's handleMessage then passes each one to the
 * primary listener, the secondary listener or the overlay callback on the handler's thread.
 * Callers set a route with setRoute, hand it to the engine with startNavi, and feed positions
 * through pushGpsLocation, updateAttachedPoint or attachGpsPoint. Traffic status lists go through
 * a colorful-route refresher, whose index mapping is then applied to every later attach result.
 * Lane guidance is drawn as one bitmap by laying per-lane icons over nine-patch backgrounds.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.CarPassengerEngine;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.model.NaviConst;
import com.didi.hawiinav.core.model.car.NavInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.json.NavigationPlannerJson;
import com.didi.hawiinav.outer.json.NavigationTrafficParserJson;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.CarRouteSegment;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.trafffic.NaviColorfulRouteRefresher;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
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
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state such as currentRoute, trafficColorful and colorfulRouteRefresher is read by the
 * inner callback and written by the public methods and by handler cases 1001, 1025 and 1026. The
 * message codes posted by CarNavCallback and the cases in handleMessage must stay in step: a code
 * with no case is silently dropped by the default branch.
 */
public class NavigationEasyManager {

    /**
     * dispatchTtsText looks for this marker in voice text. When ttsSeparatorEnabled is false,
     * every occurrence is replaced before the text reaches the TTS listener.
     */
    public final String ttsPlaceholder = "[p0]";

    /**
     * Most engine callbacks here have empty bodies. The others either store state or post a
     * Message whose what code selects a case in eventHandler.handleMessage. A new posting callback
     * therefore needs a matching case there, and an entry in clearPendingMessages if it must be
     * cancellable.
     */
    public class CarNavCallback implements CarNavEngineCallback {

        /**
         * Latest point from onAttachedPoint for the current route, valid or not.
         * resendLastMapUpdate replays it.
         */
        public NavAttachedPoint attachedPoint;
        /**
         * Event point that arrived together with attachedPoint. It is replayed with it.
         */
        public NavEventPoint eventPoint;
        /**
         * Route id of the last accepted attach. Replays are compared against the current route's
         * source tag through this value.
         */
        public String routeId;
        /**
         * Most recent attach with IsValidAttach true. It is cleared whenever a point for another
         * route arrives.
         */
        public NavAttachedPoint lastValidPoint;

        /**
         * Private so that only the enclosing manager creates it. The single instance lives in
         * engineCallback.
         */
        private CarNavCallback() {
        }

        @Override
        public void onNavStatus(int status) {
        }

        @Override
        public void onNavFinished() {
        }

        @Override
        public void onRouteFailed(String routeid) {
        }

        /**
         * Posts 1037 with the name in obj, which the handler passes to onRoadNameChanged on both
         * listeners.
         */
        public void onRoadNameChanged(String roadName) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = roadName;
            msg.what = 1037;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onEventTriggered(String routeid, int index) {
            // Only stores the event index in the outer laneIndex field. Nothing is posted, so no
            // listener hears of this event.
            laneIndex = index;
        }

        @Override
        public void onGuidanceStart() {
        }

        @Override
        public void onSpeakEvent(String routeid, int id) {
            // The prompt id travels in arg1. Handler case 1007 passes it to onPromptShow with an
            // empty route id.
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = id;
            msg.what = 1007;
            eventHandler.sendMessage(msg);
        }

        @Override
        public int onVoiceText(NavVoiceText voiceText) {
            // Returns 1 right after queueing. The listeners receive the voice text later, on the
            // handler's thread, not during this call.
            Message msg = eventHandler.obtainMessage();
            msg.obj = voiceText;
            msg.what = 1024;
            eventHandler.sendMessage(msg);
            return 1;
        }

        @Override
        public void onTrafficStatusUpdate(RouteGuidanceTrafficStatus trafficStatus, int pos) {
        }

        @Override
        public void showTrafficIcon(boolean show, MapTrafficIcon mapTrafficIcon) {

        }

        @Override
        public void showBackgroundIcon(boolean show, Drawable drawable) {
        }

        @Override
        public void onRouteProgress(boolean mIsFirstRouteGet, int mStrategyID, int a) {

        }

        @Override
        public void onNaviNotify(String routeId, int code) {

        }

        @Override
        public void showLaneGuide(int mode, RouteGuidanceLaneInfo routeGuidanceLaneInfo) {

        }

        @Override
        public void onRoadNameChange(boolean isSatNavId, String bearerId) {
        }

        @Override
        public void onPointPassed(String routeId, int groupId) {
            // groupId travels in arg1 and reaches both listeners' onTipShow through case 1006.
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = groupId;
            msg.what = 1006;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onVoiceLost(NavLostVoicesInfo navLostVoicesInfo) {

        }

        @Override
        public void showSafetyInfo(SpaceTimeSafetyInfo spaceTimeSafetyInfo, int action) {

        }

        @Override
        public void onArrived(String routeId, NavArrivedEventBackInfo arriveInfo) {
            // The arrival info object is passed unchanged in obj to onArriveDestination through
            // case 1020.
            Message msg = eventHandler.obtainMessage();
            msg.what = 1020;
            msg.obj = arriveInfo;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onPassPassed(String routeId, NavArrivedEventBackInfo arriveInfo) {
            // Case 1035 reads the route id from arriveInfo itself, not from the routeId argument,
            // so arriveInfo must be non-null.
            Message msg = eventHandler.obtainMessage();
            msg.obj = arriveInfo;
            msg.what = 1035;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onTrafficTip(String routeId) {
        }

        @Override
        public void onTrafficUpdate(String routeId, int pointIndex, long[] eventInfo) {

            // A point index of 0 is sent as 1; every other value passes unchanged, e.g. 0 gives
            // arg1 1 and 5 gives 5.
            if (pointIndex == 0) {
                pointIndex = 1;
            }
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = pointIndex;
            Bundle bundle = new Bundle();
            // The key "sections" must match the one case 1004 uses with getLongArray to read the
            // array back.
            bundle.putLongArray("sections", eventInfo);
            msg.setData(bundle);
            msg.what = 1004;
            eventHandler.sendMessage(msg);

        }

        @Override
        public void onTimeUpdate(long dis, String routeId) {

        }

        @Override
        public void onTipCode(int code) {
        }

        public void onGpsStatusChanged(int status) {
        }

        @Override
        public void onCameraAhead(boolean isAheadLastCamera, int cameraId, NavElectronicEye electronicEye) {
        }

        @Override
        public void onServiceAreaShow(String routeId) {
        }

        @Override
        public void onSpecialAreaEnter(String routeId) {

        }

        @Override
        public void onHighWayEntry(String routeId) {

        }

        @Override
        public void setTrafficIconVisible(MapTrafficIcon mapTrafficIcon, boolean isVisible) {

        }

        @Override
        public void onHighWayExit(String routeId) {

        }

        @Override
        public byte[] encodeRouteData(byte[] remainantData) {
            return null;
        }

        @Override
        public boolean handleRawData(String routeId, byte[] remainantData, int remainantSize) {
            return false;
        }

        @Override
        public void onRoute(boolean isLostContext) {
        }

        @Override
        public void onShowToastText(int type, String msg) {
        }

        @Override
        public void onRouteDataUpdate(String routeId, String naviInfo) {
            // The route info string goes in obj. Case 1005 passes it to onRoadInfoUpdate with an
            // empty route id.
            Message msg = eventHandler.obtainMessage();
            msg.obj = naviInfo;
            msg.what = 1005;
            eventHandler.sendMessage(msg);

        }

        @Override
        public void onUpdateDrivingRoadName(String routeId, String roadName) {
            // Case 1033 sends the driving road name to both listeners' onUpdateDrivingRoadName.
            Message msg = eventHandler.obtainMessage();
            msg.what = 1033;
            msg.obj = roadName;
            eventHandler.sendMessage(msg);
        }

        @Override
        public int[] getVisibleIndexes() {
            return null;
        }

        @Override
        public void onRerouteStateChanged(boolean isRequestReroute) {

        }

        @Override
        public void onNightModeChanged(boolean isNight) {
        }

        @Override
        public void onRouteReset() {
        }

        public void onRouteRequestStart() {
        }

        public void onRouteRequestFinish() {
        }

        @Override
        public void showBubble(@NonNull ClickBlockBubbleParam param) {

        }


        @Override
        public void onNoParkEvent(NoParkEvent event) {

        }

        @Override
        public void onSpeedInfo(NavSpeedInfo navSpeedInfo) {

        }

        @Override
        public void onTrafficSectionUpdate(int a, NavTrafficSection navTrafficSection) {

        }

        @Override
        public void showTrafficCause(TrafficCauseInfo trafficCauseInfo) {

        }

        @Override
        public void showTrafficSegments(@Nullable NavTrafficSectionSegments navTrafficSectionSegments) {

        }

        @Override
        public void onTrafficLightUpdate(int type, TrafficLightData trafficLightData) {
        }

        @Nullable
        @Override
        public VecEnlargeReqOption getEnlargeRequestOption() {
            return null;
        }

        @Override
        public void onUnreasonableRoute(boolean isUnReasonable, ReasonForUnreasonableRouteInfo reasonForUnreasonableRouteInfo) {

        }

        @Override
        public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo navInternalMissionInfo) {

        }

        @Override
        public void showMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> geoLink) {
        }

        @Override
        public void showCameraInfo(String routeid, NavElectronicEye electronicEyeInfo) {

            // Builds a single camera descriptor from type, speed and position. electronicEyeInfo
            // and its mapPoint are dereferenced, so both must be non-null.
            Message msg = eventHandler.obtainMessage();
            NavigationCameraDescriptor cameraDescriptor = new NavigationCameraDescriptor();
            cameraDescriptor.eyeType = electronicEyeInfo.eyeType;
            cameraDescriptor.speed = electronicEyeInfo.speed;
            cameraDescriptor.mapPoint = new LatLng(electronicEyeInfo.mapPoint);

            msg.obj = cameraDescriptor;
            msg.what = 1015;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void showCameraList(ArrayList<NavElectronicEye> list) {

        }

        @Override
        public void onShowCamera(String routeid, ArrayList<NavElectronicEye> electronicEyeList) {
            // Null entries, and entries whose mapPoint is null, are left out. Three eyes with one
            // missing position give a two-element list. The list is posted even when empty, so
            // listeners still get onShowCamera.
            ArrayList<NavigationCameraDescriptor> cameraList = new ArrayList<NavigationCameraDescriptor>();
            int size = electronicEyeList.size();
            for (int i = 0; i < size; i++) {
                NavElectronicEye eye = electronicEyeList.get(i);
                if (eye != null) {
                    NavigationCameraDescriptor cameraDescriptor = new NavigationCameraDescriptor();
                    cameraDescriptor.eyeType = eye.eyeType;
                    cameraDescriptor.speed = eye.speed;
                    if (eye.mapPoint != null) {
                        cameraDescriptor.mapPoint = new LatLng(eye.mapPoint);
                        cameraList.add(cameraDescriptor);
                    }
                }
            }
            Message msg = eventHandler.obtainMessage();
            msg.obj = cameraList;
            msg.what = 1014;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onShowCameraEnlargement(String routeid, Drawable cameraImage) {
            // The camera image is passed through obj unchanged. Case 1018 hands it to
            // onShowCameraEnlargement.
            Message msg = eventHandler.obtainMessage();
            msg.obj = cameraImage;
            msg.what = 1018;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onShowCrossingEnlargement(String routeid, Drawable drawable, int totalDistance) {
            // The drawable goes in obj and the total distance in arg1. Case 1010 reads both back
            // in that order.
            Message msg = eventHandler.obtainMessage();
            msg.obj = drawable;
            msg.arg1 = totalDistance;
            msg.what = 1010;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void showTrafficIconStatus(MapTrafficIcon mapTrafficIcon, int i) {

        }

        @Override
        public void showNextRoadIcon(@Nullable String roadName, @Nullable Drawable drawable) {

        }

        @Override
        public void showTrafficEvent(TrafficEventRoutePoint pType) {

        }

        @Override
        public void showHighwayFacilities(String key, ArrayList<NavHighwayFacility> arrayList) {

        }

        @Override
        public void showHighwayFacilityAt(String routeid, ArrayList<NavHighwayFacility> highwayFacilities) {
        }

        @Override
        public void onHideCameraEnlargement(String s) {
            // Posts 1019 with no payload. Both listeners then get onHideCameraEnlargement.
            Message msg = eventHandler.obtainMessage();
            msg.what = 1019;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onTurnStart(String s) {
            // Turn start and turn completion post 1008 and 1009 with no payload. The handler calls
            // onTurnStart or onTurnCompleted.
            Message msg = eventHandler.obtainMessage();
            msg.what = 1008;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onTurnCompleted(String s) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1009;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onSignBoardShow(String boardPath) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1011;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onSignBoardHide(String boardPath) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1015;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onTunnelEnter() {
        }

        @Override
        public void showLaneInfoAt(String routeid, RouteGuidanceLaneInfo laneData) {
            // laneCount is the number of characters in arrow, one per lane. It stays at the
            // descriptor's default when arrow is null.
            NavigationLaneDescriptor laneDescriptor = new NavigationLaneDescriptor();
            laneDescriptor.distance = laneData.distance;
            String orientations = laneData.arrow;
            laneDescriptor.lane = orientations;
            if (orientations != null) {
                laneDescriptor.laneCount = orientations.length();
            }
            laneDescriptor.flag = laneData.flag;
            laneDescriptor.startIndex = laneData.startIndex;
            laneDescriptor.mapPoint = new LatLng(laneData.location);
            laneDescriptor.laneId = laneData.eventId;
            // The counter is reset right before rendering, so afterwards it counts only the lanes
            // of this lane set that fell back to the generic icon. showLaneInfo later reports that
            // figure.
            missingLaneImageCount = 0;
            // The bitmap is null when the arrow and flag strings are empty or differ in length, or
            // when drawing fails.
            laneDescriptor.bitmap = renderLaneBitmap(laneData);

            Message msg = eventHandler.obtainMessage();
            msg.obj = laneDescriptor;
            msg.what = 1012;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onTrafficHidden() {

        }

        @Override
        public void showLaneInfo(String routeid, RouteGuidanceLaneInfo laneData) {
            // This update carries only lane count, start index and, as text in flag, the
            // missing-icon count from the last render. If two lanes fell back in showLaneInfoAt,
            // flag is "2".
            NavigationLaneDescriptor laneDescriptor = new NavigationLaneDescriptor();
            String orientations = laneData.arrow;
            if (orientations != null) {
                laneDescriptor.laneCount = orientations.length();
            }
            laneDescriptor.startIndex = laneData.startIndex;
            laneDescriptor.flag = String.valueOf(missingLaneImageCount);

            Message msg = eventHandler.obtainMessage();
            msg.what = 1013;
            msg.obj = laneDescriptor;
            eventHandler.sendMessage(msg);
        }


        @Override
        public void onCameraHidden() {
        }

        @Override
        public void onArrivingFreeWay() {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1036;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onNearRoad(boolean nearRoad) {
            Message msg = eventHandler.obtainMessage();
            // The boolean is boxed into obj. Case 2001 unboxes it before calling onNearRoad.
            msg.obj = nearRoad;
            msg.what = 2001;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onGpsLost() {

        }

        /**
         * True only when a latest point exists and is not a valid attach. With no point received
         * yet, the result is false.
         */
        public boolean isLastAttachInvalid() {
            NavAttachedPoint point = this.attachedPoint;
            return point != null && !point.IsValidAttach;
        }

        // Replays the last matched position of the current route to the listeners.
        public void resendLastMapUpdate() {

            // Replays only while the stored route id still equals the current route's source tag,
            // so once setRoute switches routes nothing from the old route is resent.
            if (StringUtil.isEmpty(routeId) || currentRoute == null || !routeId.equals(currentRoute.getSourceTag())) {
                return;
            }
            // Running onAttachedPoint again with isUpdatePoiMark false reposts 1001. Because case
            // 1025 calls this right after setting trafficColorful, the replay carries remapped
            // indices.
            if (attachedPoint != null && eventPoint != null) {
                onAttachedPoint(routeId, attachedPoint, eventPoint, false);
            }
            // When the latest point is missing or not valid, the last valid point is also sent as
            // 4001. That message reaches only overlayCallback.onAttachResult, not the listeners.
            if ((null == attachedPoint || !attachedPoint.IsValidAttach) && (null != lastValidPoint)) {
                NavigationAttachResult attachResult = new NavigationAttachResult();
                attachResult.attachedPoint = new LatLng(lastValidPoint.attachedPoint);
                attachResult.direction = lastValidPoint.direction;
                attachResult.isValidAttach = lastValidPoint.IsValidAttach;
                attachResult.location = new LatLng(lastValidPoint.location);
                attachResult.prePointIndex = lastValidPoint.prePointIndex;
                attachResult.velocity = lastValidPoint.speed;
                // orignalPrePointIndex keeps the engine's index before any traffic remapping is
                // applied to prePointIndex.
                attachResult.orignalPrePointIndex = attachResult.prePointIndex;

                if (trafficColorful && colorfulRouteRefresher != null) {
                    attachResult.prePointIndex = colorfulRouteRefresher.adjustIndex(attachResult.prePointIndex);
                }

                // The route check runs again before posting, since currentRoute may have changed
                // while the result was being built.
                if (StringUtil.isEmpty(routeId) || currentRoute == null || !routeId.equals(currentRoute.getSourceTag())) {
                    return;
                }

                Message msg = eventHandler.obtainMessage();
                msg.obj = attachResult;
                msg.what = 4001;
                eventHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAttachedPoint(String id, NavAttachedPoint local, NavEventPoint eventPoint, boolean isUpdatePoiMark) {
            // Every attach result from the engine enters here. After route filtering, it is
            // converted into a NavigationPositionDescriptor and posted as 1001.
            HWLog.info("NavigationEasyManager", "onUpdateMapView");

            // A point for another route, or one with an empty id, clears lastValidPoint and is
            // dropped. This keeps resendLastMapUpdate from replaying a position from an old route.
            if (StringUtil.isEmpty(id) || currentRoute == null || !id.equals(currentRoute.getSourceTag())) {
                lastValidPoint = null;
                return;
            }

            this.routeId = id;
            this.attachedPoint = local;
            this.eventPoint = eventPoint;
            // Only valid attaches replace lastValidPoint. An invalid one leaves the previous valid
            // position available for the 4001 replay.
            if (local != null && local.IsValidAttach) {
                lastValidPoint = local;
            }

            NavigationPositionDescriptor pointDescriptor = new NavigationPositionDescriptor();
            if (local != null) {
                NavigationAttachResult attachResult = new NavigationAttachResult();
                attachResult.attachedPoint = new LatLng(local.attachedPoint);
                attachResult.direction = local.direction;
                attachResult.isValidAttach = local.IsValidAttach;
                attachResult.location = new LatLng(local.location);
                attachResult.prePointIndex = local.prePointIndex;
                attachResult.velocity = local.speed;
                attachResult.shapeOffset = local.shapeOffset;

                // Until the first colorful result arrives, both indices are equal. After it,
                // prePointIndex follows the refresher's mapping, while orignalPrePointIndex still
                // holds the engine's number.
                attachResult.orignalPrePointIndex = attachResult.prePointIndex;
                if (trafficColorful && colorfulRouteRefresher != null) {
                    attachResult.prePointIndex = colorfulRouteRefresher.adjustIndex(attachResult.prePointIndex);
                }
                pointDescriptor.attachResult = attachResult;
            }

            if (eventPoint != null) {
                NavigationEventDescriptor event = new NavigationEventDescriptor();
                event.count = eventPoint.actionLength;
                event.index = eventPoint.pointIndex;
                event.eventLevel = eventPoint.pointLevel;
                event.eventCode = eventPoint.eventIndex;
                event.eventType = eventPoint.pointType;
                // The event's point index is passed through the same index mapping as
                // prePointIndex, so both share one numbering.
                if (trafficColorful && colorfulRouteRefresher != null) {
                    event.index = colorfulRouteRefresher.adjustIndex(event.index);
                }
                pointDescriptor.eventDescriptor = event;
            }
            // attached carries isUpdatePoiMark. The handler passes it to
            // overlayCallback.onUpdateMapView as the third argument.
            pointDescriptor.attached = isUpdatePoiMark;

            //更新地图mark，画导航线
            if (StringUtil.isEmpty(this.routeId) || currentRoute == null || !this.routeId.equals(currentRoute.getSourceTag())) {
                return;
            }
            Message msg = eventHandler.obtainMessage();
            msg.obj = pointDescriptor;
            msg.what = 1001;
            eventHandler.sendMessage(msg);

        }

        // The passenger's view takes none of these engine events.
        @Override
        public void onArrivedDestination() {
        }

        @Override
        public void onRoadSignShow(String signPath) {
        }

        @Override
        public void onLaneChange(String laneText) {
        }

        @Override
        public void onNavStopped() {
        }

        @Override
        public void onLostRoute(boolean isLost) {
        }

        @Override
        public void onNaviRecalTypeChange(int type) {
        }

        @Override
        public void onAutoModeAudio(String keyFlag) {
        }

        @Override
        public void onTrafficRemind(String desc) {
        }

        @Override
        public void onRouteIndexChanged(int navigationType) {
        }

        @Override
        public void onRouteInfoUpdate(String routeId, String extendedInfo) {
        }

        @Override
        public void onRouteChanged(String routeId) {
        }

        @Override
        public void onError(String routeId, int errorCode) {
        }

        @Override
        public void onStandbyRouteUpdate(String activeRouteId, String standbyRouteId) {
        }
    }

    /**
     * Returns null when the route is null or has no points. Otherwise it copies each point into
     * the new Route's via points, uses an empty source tag when routeid is null, and wraps the
     * result in NavigationPlanDescriptor_V2.
     */
    public static NavigationPlanDescriptor convertPassengerRoute(PassengerRoute passengerRoute) {
        if (null != passengerRoute && null != passengerRoute.points && passengerRoute.points.size() > 0) {
            Route route = new Route(passengerRoute.eta, 0);
            for (LatLng latLng : passengerRoute.points) {
                route.viaPoints.add(new LatLng(latLng));
            }
            if (null != passengerRoute.routeid) {
                route.setSourceTag(passengerRoute.routeid);
            } else {
                route.setSourceTag("");
            }
            route.version = 1;
            route.sections = passengerRoute.roadnames;

            // Only the last toll entry and the last price are kept. Both target lists are cleared
            // and receive one element each, so three tolls become a one-element list.
            if (null != passengerRoute.tollList && null != passengerRoute.tollPrices
                    && passengerRoute.tollList.size() > 0 && passengerRoute.tollPrices.size() > 0) {
                route.shapePoints.clear();
                route.timeStamps.clear();
                route.shapePoints.add(passengerRoute.tollList.get(passengerRoute.tollList.size() - 1));
                route.timeStamps.add(passengerRoute.tollPrices.get(passengerRoute.tollPrices.size() - 1));
            }

            route.pathPoints = passengerRoute.lightList;
            route.isClosed = passengerRoute.isShowLight;
            route.lastGuideIndex = passengerRoute.hideIndex;
            route.currentPoint = passengerRoute.destinationPoint;
            route.nextGuideIndex = passengerRoute.circleFillCorlor;
            route.remainingDistance = passengerRoute.circleStrokeColor;

            List<PassengerTrafficItem> lightItems = passengerRoute.traffics;
            if (null != lightItems && lightItems.size() > 0) {
                // indexList is flat, with three integers per traffic item in the order status,
                // start index, end index. Two items give six entries.
                ArrayList<Integer> trafficItemList = new ArrayList<Integer>();
                ArrayList<RouteGuidanceTrafficStatus> trafficStatusList = new ArrayList<RouteGuidanceTrafficStatus>();
                for (int i = 0; i < lightItems.size(); i++) {
                    PassengerTrafficItem lightItem = lightItems.get(i);
                    trafficItemList.add(lightItem.status);
                    trafficItemList.add(lightItem.startIndex);
                    trafficItemList.add(lightItem.endIndex);

                    RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                    trafficStatus.direction = lightItem.status;
                    trafficStatus.length = lightItem.status;
                    trafficStatus.eventType = lightItem.status;
                    trafficStatus.coorStart = lightItem.startIndex;
                    trafficStatus.coorEnd = lightItem.endIndex;
                    // Start and end points are dereferenced, so each traffic item needs both.
                    trafficStatus.startPos = new LatLng(lightItem.startPoint);
                    trafficStatus.endPos = new LatLng(lightItem.endPoint);
                    trafficStatusList.add(trafficStatus);
                }
                route.indexList = trafficItemList;
                route.trafficStatuses = trafficStatusList;
            }
            
            CarRouteSegment routeSegment = new CarRouteSegment();
            routeSegment.setDistance(passengerRoute.points.size() - 1);
            NavInfo navInfo = new NavInfo();
            navInfo.type = 60;
            routeSegment.setNavInfo(navInfo);
            return new NavigationPlanDescriptor_V2(route);
        }
        return null;
    }

    /**
     * The engine and this callback are created with the manager; init links them. The callback
     * instance is never replaced, so its stored points outlive route changes and are filtered by
     * route id instead.
     */
    public final CarPassengerEngine passengerEngine = new CarPassengerEngine();
    public final PassengerCarEngineJNI passengerEngineJni = new PassengerCarEngineJNI();
    public final CarNavCallback engineCallback = new CarNavCallback();

    /**
     * originalRoute keeps the route set without the off-route flag, while currentRoute holds
     * whichever route was set last. Route-id checks throughout use currentRoute.
     */
    public Route originalRoute = null;
    public Route currentRoute = null;

    public List<Point> points = new ArrayList<Point>();

    /**
     * Index of the last route point passed. Handler case 1001 updates it and getRemainingTime
     * divides it by the via-point count.
     */
    public int passedPoints = 0;

    public int routeSegmentIndex = 0;

    /**
     * Uptime at which the current run began. setRoute, startNavi and simulateNavi reset it, and
     * getRemainingTime measures elapsed time from it.
     */
    public long startTime = 0;
    public long simulateStartTime = 0;

    /**
     * Receives position updates from case 1001 and replayed valid positions from case 4001.
     */
    public NavInternalOverlayCallback overlayCallback = null;

    public Context context = null;

    /**
     * Nearly every handler case calls the primary listener first and the secondary one second,
     * each only when non-null.
     */
    public OnNavigationListener navigationListener = null;
    public OnNavigationListener secondaryNavigationListener = null;
    public com.didi.hawiinav.outer.navigation.OnNavigationLostListener lostListener = null;
    public OnNavigationDataDownloaderJson dataDownloader = null;
    public NavigationPlannerJson plannerJson = null;
    public NavigationTrafficParserJson trafficParser = new NavigationTrafficParserJson(null);
    /**
     * Last valid matched position from case 1001. It is null after an invalid attach or a route
     * change.
     */
    public LatLng lastAttachedPoint = null;
    /**
     * Clone of the last list passed to refreshColorfulRoute. It stays null until the first
     * refresh.
     */
    public ArrayList<RouteGuidanceTrafficStatus> trafficStatusList = null;
    /**
     * Filled by case 1026 with the list object posted by sendTrafficTimeMessage. setRoute and
     * clearRoute empty that same list.
     */
    public ArrayList<RouteGuidanceTrafficTime> trafficTimeList = null;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * manager, so construction needs a thread with a Looper, and every listener call below runs on
     * that thread.
     */
    public Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // Cases are keyed by the what codes posted from CarNavCallback and from
            // refreshColorfulRoute and sendTrafficTimeMessage. Unknown codes fall to default and
            // are ignored.
            switch (msg.what) {
                case 1033:
                    String roadName = (String) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onUpdateDrivingRoadName(roadName);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onUpdateDrivingRoadName(roadName);
                    }
                    break;
                case 2001:
                    if (navigationListener != null) {
                        navigationListener.onNearRoad((Boolean) msg.obj);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onNearRoad((Boolean) msg.obj);
                    }
                    break;
                case 1001:
                    NavigationPositionDescriptor locationDescriptor = (NavigationPositionDescriptor) msg.obj;
                    // onAttachedPoint sets attachResult only when the attached point is non-null,
                    // so progress is updated only when it is present.
                    if (locationDescriptor.attachResult != null) {
                        passedPoints = locationDescriptor.attachResult.prePointIndex;
                        // The stored point is cleared on an invalid attach, so lastAttachedPoint
                        // only ever holds a matched position.
                        if (locationDescriptor.attachResult.isValidAttach && locationDescriptor.attachResult.attachedPoint != null) {
                            lastAttachedPoint = locationDescriptor.attachResult.attachedPoint;
                        } else {
                            lastAttachedPoint = null;
                        }
                    }
                    // The primary navigationListener gets no position update here. The overlay
                    // callback and the secondary listener do, the latter with an empty route id.
                    if (overlayCallback != null) {
                        overlayCallback.onUpdateMapView(locationDescriptor.attachResult, locationDescriptor.eventDescriptor, locationDescriptor.attached);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onUpdateMapView("",
                                locationDescriptor.attachResult, locationDescriptor.eventDescriptor);
                    }
                    break;
                case 1020:
                    NavArrivedEventBackInfo backInfo = (NavArrivedEventBackInfo) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onArriveDestination(backInfo);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onArriveDestination(backInfo);
                    }
                    break;
                case 1006:
                    if (navigationListener != null) {
                        navigationListener.onTipShow("", msg.arg1);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onTipShow("", msg.arg1);
                    }
                    break;
                case 1007:
                    if (null != navigationListener) {
                        navigationListener.onPromptShow("", msg.arg1);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onPromptShow("", msg.arg1);
                    }
                    break;
                case 1005:
                    if (null != navigationListener) {
                        navigationListener.onRoadInfoUpdate("", (String) msg.obj);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onRoadInfoUpdate("", (String) msg.obj);
                    }
                    break;
                case 1004:
                    if (null != navigationListener) {
                        // The Bundle read here is the one onTrafficUpdate built, so the array may
                        // be whatever the engine passed, including null.
                        navigationListener.onTurnDirection("", msg.arg1, msg.getData().getLongArray("sections"));
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onTurnDirection("", msg.arg1, msg.getData().getLongArray("sections"));
                    }
                    break;
                case 1012:
                    NavigationLaneDescriptor descriptor = (NavigationLaneDescriptor) msg.obj;
                    if (null != navigationListener) {
                        navigationListener.onShowLanePicture("", descriptor);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onShowLanePicture("", descriptor);
                    }
                    break;
                case 1008:
                    if (null != navigationListener) {
                        navigationListener.onTurnStart();
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onTurnStart();
                    }
                    break;
                case 1009:
                    if (null != navigationListener) {
                        navigationListener.onTurnCompleted();
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onTurnCompleted();
                    }
                    break;
                case 1010:
                    Drawable drawable = (Drawable) msg.obj;
                    int totalDistance = msg.arg1;
                    if (null != navigationListener) {
                        navigationListener.onShowCrossingEnlargement("", drawable, totalDistance);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onShowCrossingEnlargement("", drawable, totalDistance);
                    }
                    break;
                case 1011:
                    if (null != navigationListener) {
                        navigationListener.onHideCrossingEnlargement();
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onHideCrossingEnlargement();
                    }
                    break;
                case 1014:
                    // cameraList stays null when no list was posted, and listeners must accept a
                    // null list.
                    ArrayList<NavigationCameraDescriptor> cameraList = null;
                    if (msg.obj != null) {
                        cameraList = (ArrayList<NavigationCameraDescriptor>) msg.obj;
                    }
                    if (null != navigationListener) {
                        navigationListener.onShowCamera("", cameraList);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onShowCamera("", cameraList);
                    }
                    break;
                case 1015:
                    NavigationCameraDescriptor cameraDescriptor = msg.obj != null ? (NavigationCameraDescriptor) msg.obj : null;
                    if (null != navigationListener) {
                        navigationListener.onCameraUpdate(cameraDescriptor);
                        navigationListener.onHideCamera();
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onCameraUpdate(cameraDescriptor);
                        secondaryNavigationListener.onHideCamera();
                    }
                    break;
                case 1018:
                    Drawable cameraImage = (Drawable) msg.obj;
                    if (null != navigationListener) {
                        navigationListener.onShowCameraEnlargement("", cameraImage);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onShowCameraEnlargement("", cameraImage);
                    }
                    break;
                case 1019:
                    if (null != navigationListener) {
                        navigationListener.onHideCameraEnlargement();
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onHideCameraEnlargement();
                    }
                    break;
                case 1035:
                    NavArrivedEventBackInfo arrivedEventBackInfo = (NavArrivedEventBackInfo) msg.obj;
                    if (null != navigationListener) {
                        // The route id comes from the arrived info, so a null obj would fail here.
                        navigationListener.onPassPassed(arrivedEventBackInfo.getRouteId(), arrivedEventBackInfo);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onPassPassed(arrivedEventBackInfo.getRouteId(), arrivedEventBackInfo);
                    }

                    break;
                case 1036:
                    if (null != navigationListener) {
                        navigationListener.onArrivingFreeWay();
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onArrivingFreeWay();
                    }
                    break;
                case 1013:
                    NavigationLaneDescriptor laneDescriptor = (NavigationLaneDescriptor) msg.obj;
                    if (null != navigationListener) {
                        navigationListener.onLaneUpdate(laneDescriptor);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onLaneUpdate(laneDescriptor);
                    }
                    break;
                case 1024:
                    NavVoiceText voiceText = (NavVoiceText) msg.obj;
                    if (null != navigationListener) {
                        navigationListener.onVoiceTextPlay(voiceText);
                    }
                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onVoiceTextPlay(voiceText);
                    }
                    break;
                case 4001:
                    // Replays of the last valid position go only to the overlay, never to the
                    // listeners.
                    NavigationAttachResult attachResult = (NavigationAttachResult) msg.obj;
                    if (null != overlayCallback) {
                        overlayCallback.onAttachResult(attachResult);
                    }
                    break;
                case 1037:
                    String name = (String) msg.obj;
                    if (null != navigationListener) {
                        navigationListener.onRoadNameChanged(name);
                    }

                    if (null != secondaryNavigationListener) {
                        secondaryNavigationListener.onRoadNameChanged(name);
                    }
                    break;
                case 1025:
                    NaviColorfulRouteRefresher.NavRouteColorfulResult resultStatus = (NaviColorfulRouteRefresher.NavRouteColorfulResult) msg.obj;
                    // Results for a route other than the current one are dropped, so a refresh
                    // begun before setRoute cannot recolor the new route.
                    if (resultStatus != null && currentRoute != null && currentRoute.getSourceTag() != null && currentRoute.getSourceTag().equals(resultStatus.routeId)) {
                        // Remapping turns on only when the result carries points. The last
                        // position is then replayed at once, so the overlay gets remapped indices
                        // without waiting for the next GPS fix.
                        if (resultStatus.points != null) {
                            trafficColorful = true;
                            engineCallback.resendLastMapUpdate();
                        }

                        // copyValidPoints returns null for a null or empty point list, so
                        // listeners may receive colors together with null points.
                        ArrayList<LatLng> currentPoints = copyValidPoints(resultStatus.points);
                        if (navigationListener != null) {
                            navigationListener.onUpdateTraffc(resultStatus.colors, currentPoints);
                        }

                        if (null != secondaryNavigationListener) {
                            secondaryNavigationListener.onUpdateTraffc(resultStatus.colors, currentPoints);
                        }
                    }
                    break;
                case 1026:
                    // The posted list object itself is stored, not a copy.
                    trafficTimeList = (ArrayList<RouteGuidanceTrafficTime>) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The ORIENTATION constants are the results of convertLaneType, one for each input case plus
     * ORIENTATION_OTHER for any other value.
     */
    private static final int ORIENTATION_LANE = 0;

    private static final int ORIENTATION_TOLL_STATION = 1;

    private static final int ORIENTATION_REST_AREA = 2;

    private static final int ORIENTATION_OTHER = 3;

    private static final int ORIENTATION_BUS_CROSS_TOLL = 4;

    /**
     * Lane widths and height stay 0 until initLaneBitmaps runs with a non-null context.
     * mergeLaneBitmaps relies on them being set.
     */
    public int laneWidthNormal = 0;

    public int laneWidthMiddle = 0;

    public int laneHeight = 0;

    /**
     * Nine-patch backgrounds drawn behind the lane icons. Each stays null when its file fails to
     * load, and mergeLaneBitmaps then skips that background.
     */
    public Bitmap laneBgLeft;

    public Bitmap laneBgRight;

    public Bitmap laneBgMiddle;

    /**
     * Once true, initLaneBitmaps returns at once, so sizes are computed for the first context
     * only.
     */
    public boolean laneResourcesLoaded = false;

    public int laneIndex;

    /**
     * When false, dispatchTtsText replaces ttsPlaceholder in the spoken text.
     */
    public boolean ttsSeparatorEnabled = true;

    /**
     * Set by case 1025 and reset by setRoute and clearRoute. While true, prePointIndex and event
     * indices pass through colorfulRouteRefresher.adjustIndex.
     */
    public boolean trafficColorful = false;

    /**
     * Created lazily by the first refreshColorfulRoute call and reused across routes.
     */
    public NaviColorfulRouteRefresher colorfulRouteRefresher = null;

    public OnNavigationTtsListener ttsListener = null;

    public OnLastLocationGetter lastLocationGetter = null;

    /**
     * Forwards an off-route event to both listeners with only wayOutType, then to lostListener
     * with the whole WayOutInfo.
     */
    public com.didi.hawiinav.outer.navigation.OnNavigationLostListener internalLostListener = new com.didi.hawiinav.outer.navigation.OnNavigationLostListener() {
        @Override
        public void onWayOut(CarNavInternalEngine.WayOutInfo wayOutInfo) {
            HWLog.info("hw", "onOffRoute");
            if (navigationListener != null) {
                navigationListener.onOffRoute(wayOutInfo.wayOutType);
            }

            if (null != secondaryNavigationListener) {
                secondaryNavigationListener.onOffRoute(wayOutInfo.wayOutType);
            }

            if (null != lostListener) {
                lostListener.onWayOut(wayOutInfo);
            }
        }
    };

    public String navTag = "";

    /**
     * Number of non-bus lanes that fell back to the generic icon. showLaneInfoAt resets it and
     * buildLaneBitmaps increments it.
     */
    public int missingLaneImageCount = 0;

    public NavigationEasyManager(Context context) {
        // A null context makes init return early, leaving context and mainHandler null and the
        // engine without its callback.
        init(context);
    }

    public int calculateDistance(LatLng start, LatLng end) {
        // Delegates to the engine's static native distance routine. The result is whatever integer
        // that routine returns for the two points.
        return PassengerCarEngineJNI.getDistance(start, end);
    }

    public final void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeping the application context avoids holding a reference to a shorter-lived component
        // such as an Activity.
        this.context = context.getApplicationContext();
        mainHandler = new Handler(context.getApplicationContext().getMainLooper());
        // Registers CarNavCallback with the engine, so engine events reach eventHandler only after
        // init has run with a non-null context.
        passengerEngine.setEngineCallback(engineCallback);

        NaviUtil.initScreenScale(context);
        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // These are static fields, so every manager instance shares them. logTime at 0 makes
        // getSessionStartTime return 0 until resetSessionStartTime is called.
        NavigationWrapperUtil_V2.logTime = 0;
        NavigationWrapperUtil_V2.versionName = HWSystem.getNetworkType();
        NavigationWrapperUtil_V2.cacheDir = HWSystem.getPackageName();

        // The planner is created only once, so later setDataDownloader calls reach the same
        // instance.
        if (plannerJson == null) {
            plannerJson = new NavigationPlannerJson(null, false);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setOverlayCallback(NavInternalOverlayCallback overlayCallback) {
        this.overlayCallback = overlayCallback;
    }

    public void setNavigationListenerSecondary(OnNavigationListener listener) {
        this.secondaryNavigationListener = listener;
    }

    public void setLostListener(com.didi.hawiinav.outer.navigation.OnNavigationLostListener lostListener) {
        this.lostListener = lostListener;
    }

    /**
     * The downloader is also handed to the planner when one exists, as it does after init.
     */
    public void setDataDownloader(OnNavigationDataDownloaderJson downloader) {
        this.dataDownloader = downloader;
        if (plannerJson != null) {
            plannerJson.setPrimaryDownloader(downloader);
        }
    }

    public void setLastLocationGetter(OnLastLocationGetter lastLocationGetter) {
        this.lastLocationGetter = lastLocationGetter;
    }

    public void setNavigationListener(OnNavigationListener listener) {
        this.navigationListener = listener;
    }

    public void setNavTag(String tag) {
        this.navTag = tag;
    }

    /**
     * A null descriptor is ignored. Otherwise the route becomes current, and also original unless
     * this is an off-route replacement, while all per-route progress is reset. The engine is not
     * started here; startNavi does that.
     */
    public void setRoute(NavigationPlanDescriptor_V2 naviRouteDescriptor, boolean isOffRoute) {
        HWLog.info("hw", "setRoute route:" + (naviRouteDescriptor == null) + " isOffRoute:" + isOffRoute);
        HWLog.info("navsdk", "setRoute naviRouteOrinal:" + naviRouteDescriptor);

        if (naviRouteDescriptor == null) {
            return;
        }

        Route route = naviRouteDescriptor.route;
        // An off-route reroute leaves originalRoute pointing at the route first set.
        if (!isOffRoute) {
            originalRoute = route;
        }
        currentRoute = route;

        // This empties the list object that case 1026 stored, so a caller that still holds it sees
        // it emptied.
        if (trafficTimeList != null) {
            trafficTimeList.clear();
        }
        passedPoints = 0;
        lastAttachedPoint = null;
        routeSegmentIndex = 0;
        // Index remapping is off for the new route until a colorful result for it arrives through
        // case 1025.
        trafficColorful = false;
        startTime = getUptimeMillis();
        simulateStartTime = getUptimeMillis();
    }


    public void setTtsSeparatorEnabled(boolean flag) {
        this.ttsSeparatorEnabled = flag;
    }

    public void writeNavLog(String message) {
        // Appends to the log named "nv.log" through the shared static logging helper.
        NavigationWrapperUtil_V2.writeLog("nv.log", message);
    }

    /**
     * The wrapper setters below write static fields of the helper classes, so a value set through
     * one manager applies to all.
     */
    public void setWrapperUrl(String url) {
        NavigationWrapperUtil_V2.logName = url;
    }

    public void setExtendInfo(NavigationExtendInfo navigationExtendInfo) {
        NavigationWrapperUtil.extendInfo = navigationExtendInfo;
    }

    public void setWrapperToken(String token) {
        NavigationWrapperUtil_V2.logPath = token;
    }

    public void setWrapperEnabled(boolean enabled) {
        NavigationWrapperUtil_V2.logEnabled = enabled;
    }

    public void markArrivedDestination() {
        HWLog.info("navsdk", "set boArrivedDestination=true");
        NavigationWrapperUtil.isDebug = true;
    }

    /**
     * Writes route coordinates in groups of 100 as "lat,lng," pairs. Null points are skipped and
     * not counted, so 250 valid points give writes of 100, 100 and 50.
     */
    public void logRoutePoints(NavigationPlanDescriptor_V2 navigationRouteDescriptor) {
        if (navigationRouteDescriptor == null) {
            return;
        }
        List<LatLng> points = navigationRouteDescriptor.getRoutePoints();
        if (points == null) {
            return;
        }
        int groupPointNum = 100;
        int pointNum = 0;
        int length = points.size();
        String info = "";

        for (int i = 0; i < length; i++) {
            if (points.get(i) == null) {
                continue;
            }

            // The batch is flushed before the 101st point is appended, so every full write holds
            // exactly groupPointNum points.
            if (pointNum == groupPointNum) {
                String fileName = "navicoords";
                NavigationWrapperUtil_V2.writeLog(fileName, info);
                info = "";
                pointNum = 0;
            }
            info = info + points.get(i).latitude + "," + points.get(i).longitude + ",";
            pointNum++;
        }
        // Writes the remainder. Nothing is written when every point was null or the list was
        // empty.
        if (!info.equals("")) {
            NavigationWrapperUtil_V2.writeLog("navicoords", info);
        }
    }

    public void startNavi() {
        HWLog.info("hw", "startNavi");

        // startNavi needs a prior setRoute. Without a route it records a start failure and returns
        // without touching the engine.
        if (this.currentRoute == null) {
            OmegaUtils.trackNavStartFail("NavigationEasyManager:this.naviRouteCurrent == null");
            return;
        }

        this.passengerEngine.startRoute(this.currentRoute);

        // Timers restart when navigation starts, so getRemainingTime counts from this call, not
        // from setRoute.
        startTime = getUptimeMillis();
        simulateStartTime = getUptimeMillis();
    }

    /**
     * Only resets the timers for the current route. The engine is not started here.
     */
    public void simulateNavi() {
        HWLog.info("hw", "simulateNavi");
        if (this.currentRoute == null) {
            return;
        }

        startTime = getUptimeMillis();
        simulateStartTime = getUptimeMillis();
    }

    public void stopSimulateNavi() {
        HWLog.info("hw", "stopSimulateNavi");

    }

    public void stopNavi() {
        HWLog.info("hw", "stopNavi");
        // Stops the engine but keeps the route and progress fields. clearRoute resets those
        // separately.
        passengerEngine.stopRoute();
    }

    /**
     * Applies the same progress resets as setRoute but leaves both routes null. Route-id checks
     * then reject every later attach and colorful result until a new route is set.
     */
    public void clearRoute() {
        HWLog.info("hw", "clearRoute");

        HWLog.info("navsdk", "clearRoute naviRouteOrinal=null");

        this.originalRoute = null;
        this.currentRoute = null;

        if (this.trafficTimeList != null) {
            this.trafficTimeList.clear();
        }

        this.passedPoints = 0;
        this.lastAttachedPoint = null;
        this.routeSegmentIndex = 0;
        this.trafficColorful = false;
    }

    public boolean isNavigationPaused() {
        return false;
    }

    /**
     * Drops every queued message with these codes, so events produced before this call are not
     * delivered to listeners afterwards. Messages already being handled are not affected.
     */
    public void clearPendingMessages() {
        eventHandler.removeMessages(1001);
        eventHandler.removeMessages(1002);
        eventHandler.removeMessages(1003);
        eventHandler.removeMessages(1004);
        eventHandler.removeMessages(1005);
        eventHandler.removeMessages(1006);
        eventHandler.removeMessages(1007);
        eventHandler.removeMessages(1008);
        eventHandler.removeMessages(1009);
        eventHandler.removeMessages(1010);
        eventHandler.removeMessages(1011);
        eventHandler.removeMessages(1012);
        eventHandler.removeMessages(1013);
        eventHandler.removeMessages(1014);
        eventHandler.removeMessages(1015);
        eventHandler.removeMessages(1018);
        eventHandler.removeMessages(1019);
        eventHandler.removeMessages(1020);
        eventHandler.removeMessages(1021);
        eventHandler.removeMessages(1022);
        eventHandler.removeMessages(1024);
        eventHandler.removeMessages(1025);
        eventHandler.removeMessages(1026);
        eventHandler.removeMessages(1029);
        eventHandler.removeMessages(1030);
        eventHandler.removeMessages(1033);
        eventHandler.removeMessages(1035);
        eventHandler.removeMessages(1036);
        eventHandler.removeMessages(1037);
        eventHandler.removeMessages(2001);
        eventHandler.removeMessages(4001);
    }

    /**
     * Maps an index through the refresher for the current route. Without a refresher or a route,
     * the index is returned unchanged.
     */
    public int resolveTrafficIndex(int index, LatLng location) {
        if (this.colorfulRouteRefresher != null && this.currentRoute != null) {
            return this.colorfulRouteRefresher.getMatchedIndex(this.currentRoute.getSourceTag(), index, location);
        }

        return index;
    }

    /**
     * Parses the current route's source tag as a number. "12345" gives 12345, while an empty or
     * non-numeric tag, or no route at all, gives 0.
     */
    public long getCurrentRouteId() {
        if (this.currentRoute == null) {
            HWLog.info("hw", "getCurrentRouteId null");
            return 0;
        }
        try {
            return Long.valueOf(this.currentRoute.getSourceTag());
        } catch (Exception e) {
            HWLog.info("hw", "getCurrentRouteId exception routeId:" + this.currentRoute.getSourceTag());
        }
        return 0;
    }

    public Route getCurrentRoute() {
        return this.currentRoute;
    }

    public void onStateChanged(String p0, int state, String p1) {
    }

    public String getSdkVersion() {
        return "0.1.8";
    }


    /**
     * Setting a non-null listener calls its onTtsFinish at once, before any text is dispatched.
     */
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        this.ttsListener = ttsListener;
        if (ttsListener != null) {
            ttsListener.onTtsFinish();
        }
    }

    /**
     * Returns the stored clone itself, which is null before the first refresh.
     */
    public ArrayList<RouteGuidanceTrafficStatus> getTrafficStatusList() {
        return trafficStatusList;
    }

    /**
     * SystemClock.uptimeMillis stops advancing while the device is in deep sleep, so elapsed times
     * measured here exclude that time.
     */
    public final long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public final long getSessionStartTime() {
        return NavigationWrapperUtil_V2.logTime;
    }

    /**
     * Takes the larger of clock-based and progress-based remaining seconds. With 10 default
     * minutes (600 s), 120 s elapsed and 50 of 200 via points passed, the clock gives 480,
     * progress gives 600 − 150 = 450, and the result is 480. currentRoute must be non-null.
     */
    public final long getRemainingTime() {
        long currentTime = getUptimeMillis();
        int useTime = (int) ((currentTime - startTime) / 1000);
        int remainTime = currentRoute.defaultTimeMinutes * 60 - useTime;
        float passedPercentage = (float) passedPoints / currentRoute.viaPoints.size();
        // Progress is capped at 100%, so simulateRemainTime never goes below 0 even when
        // passedPoints exceeds the via-point count.
        if (passedPercentage > 1.0f) {
            passedPercentage = 1.0f;
        }
        int simulateRemainTime = currentRoute.defaultTimeMinutes * 60
                - (int) (currentRoute.defaultTimeMinutes * 60 * passedPercentage);
        remainTime = Math.max(remainTime, simulateRemainTime);
        return remainTime;
    }

    /**
     * Maps the engine's lane type to an ORIENTATION constant. 1 gives 0, 2 gives 1, 3 gives 2, 4
     * gives 4, and any other value, including 0, gives ORIENTATION_OTHER (3).
     */
    public final int convertLaneType(int value) {
        int type = 0;
        switch (value) {
            case 1:
                type = ORIENTATION_LANE;
                break;
            case 2:
                type = ORIENTATION_TOLL_STATION;
                break;
            case 3:
                type = ORIENTATION_REST_AREA;
                break;
            case 4:
                type = ORIENTATION_BUS_CROSS_TOLL;
                break;
            default:
                type = ORIENTATION_OTHER;
                break;
        }
        return type;
    }

    /**
     * Builds an asset name from two lane characters. ('L','0',false) gives "lane_l.png",
     * ('L','R',false) gives "lane_l_r.png", and any call with bus true gives "lane_l_bus.png",
     * ignoring d.
     */
    public final String buildLaneImageName(char c, char d, boolean bus) {
        StringBuffer sb = new StringBuffer("lane_");

        sb.append(String.valueOf(c).toLowerCase());

        if (bus) {
            sb.append("_bus" + ".png");
            return sb.toString();
        }

        if (d == '0') {
            sb.append(".png");
        } else {
            sb.append("_" + String.valueOf(d).toLowerCase() + ".png");
        }
        return sb.toString();
    }

    /**
     * Returns a new list holding a copy of each non-null point. It returns null for a null or
     * empty input, and an empty list when every point is null.
     */
    public final ArrayList<LatLng> copyValidPoints(ArrayList<LatLng> srcPoint) {
        if (srcPoint == null) {
            return null;
        }

        int pointCount = srcPoint.size();
        if (pointCount <= 0) {
            return null;
        }

        ArrayList<LatLng> destPoint = new ArrayList<LatLng>();

        for (int i = 0; i < pointCount; i++) {
            LatLng inPoint = srcPoint.get(i);
            if (inPoint != null) {
                LatLng outPoint = new LatLng(inPoint);
                destPoint.add(outPoint);
            }
        }
        return destPoint;
    }

    /**
     * Rounds to the nearest pixel for positive values. At density 2.0, 35 dp gives 70.5, truncated
     * to 70.
     */
    public final int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Draws the bitmap stretched into a new ARGB_8888 bitmap of the requested size. It returns
     * null when the bitmap or the context is null.
     */
    public final Bitmap scaleBitmap(Context context, Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || context == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        Bitmap newbmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        drawable.setBounds(0, 0, newWidth, newHeight);
        drawable.draw(canvas);
        return newbmp;
    }

    /**
     * At density 2.0 this yields 70 px end lanes, 64 px middle lanes and 88 px height. The
     * background bitmaps are rendered once at those sizes.
     */
    public final void initLaneBitmaps(Context context) {
        if (context == null) {
            return;
        }

        if (laneResourcesLoaded) {
            return;
        }

        laneWidthNormal = dpToPx(context, 35);
        laneWidthMiddle = dpToPx(context, 32);
        laneHeight = dpToPx(context, 44);
        laneBgLeft = loadLaneBitmap(context, "lane_bg_left.9.png", laneWidthNormal, laneHeight);
        laneBgRight = loadLaneBitmap(context, "lane_bg_right.9.png", laneWidthNormal, laneHeight);
        laneBgMiddle = loadLaneBitmap(context, "lane_bg_middle.9.png", laneWidthMiddle, laneHeight);

        laneResourcesLoaded = true;
    }

    /**
     * Loads one scaled icon per lane. It returns null when either input array is null or the two
     * lengths differ. A lane whose icon is missing gets a generic or generic-bus icon instead, and
     * may end up null if that also fails to load.
     */
    public Bitmap[] buildLaneBitmaps(char[] orientations, char[] icons, char[] mainActions) {
        Bitmap[] laneBitmaps = null;

        if (orientations != null && icons != null) {
            int length = orientations.length;
            if (icons.length != length) {
                return laneBitmaps;
            }

            laneBitmaps = new Bitmap[length];

            for (int i = 0; i < length; i++) {
                Bitmap sourceBitmap = null;
                boolean isBusLane = false;

                try {
                    // A short or null mainActions array throws here. The catch treats that lane as
                    // a normal lane rather than failing the whole set.
                    if (mainActions[i] == '1') {
                        isBusLane = true;
                    }
                } catch (Exception e) {
                    isBusLane = false;
                }

                String icon = buildLaneImageName(orientations[i], icons[i], isBusLane);
                sourceBitmap = NavigationWrapperUtil_V2.loadBitmap(context, icon, false);
                laneBitmaps[i] = sourceBitmap;

                Bitmap bitmap = laneBitmaps[i];

                if (bitmap != null) {
                    laneBitmaps[i] = NaviUtil.scaleBitmapBySmallScale(laneBitmaps[i]);
                } else {
                    // A bus lane falls back to the generic bus icon, and any other lane to the
                    // generic icon. Only the non-bus fallback is counted in missingLaneImageCount.
                    if (isBusLane) {
                        icon = "lane_d_bus" + ".png";
                        sourceBitmap = NavigationWrapperUtil_V2.loadBitmap(context, icon, false);
                        laneBitmaps[i] = sourceBitmap;
                    } else {
                        icon = "lane_d" + ".png";
                        sourceBitmap = NavigationWrapperUtil_V2.loadBitmap(context, icon, false);
                        laneBitmaps[i] = sourceBitmap;
                        missingLaneImageCount++;
                    }
                    bitmap = laneBitmaps[i];
                    if (bitmap != null) {
                        laneBitmaps[i] = NaviUtil.scaleBitmapBySmallScale(laneBitmaps[i]);
                    }
                }
            }
        }
        return laneBitmaps;
    }

    /**
     * Stitches lane icons left to right. End lanes get the left and right backgrounds at normal
     * width, and inner lanes the middle background at middle width. With a single lane only the
     * left background is drawn.
     */
    public final Bitmap mergeLaneBitmaps(Bitmap[] laneBitmaps) {
        if (laneBitmaps == null || laneBitmaps.length < 1) {
            return null;
        }

        Bitmap finalBitmap = null;
        int width = 0;
        int len = laneBitmaps.length;
        for (int i = 0; i < len; i++) {
            // With 70 px end lanes and 64 px middle lanes, three lanes give 70 + 64 + 70 = 204 px.
            // A zero width or height makes createBitmap throw, which renderLaneBitmap catches.
            width += ((i == 0) || (i == len - 1)) ? laneWidthNormal : laneWidthMiddle;
        }

        finalBitmap = Bitmap.createBitmap(width, laneHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(finalBitmap);

        int xOffset = 0;

        for (int i = 0; i < len; i++) {
            if (i == 0) {
                if (laneBgLeft != null) {
                    canvas.drawBitmap(laneBgLeft, xOffset, 0, null);
                }
            } else if (i == len - 1) {
                if (laneBgRight != null) {
                    canvas.drawBitmap(laneBgRight, xOffset, 0, null);
                }
            } else {
                if (laneBgMiddle != null) {
                    canvas.drawBitmap(laneBgMiddle, xOffset, 0, null);
                }
            }

            if (laneBitmaps[i] != null) {
                // Icons are drawn 4 px below the top of their background. A null icon leaves only
                // the background for that lane.
                canvas.drawBitmap(laneBitmaps[i], xOffset, 4, null);
            }

            xOffset += ((i == 0) || (i == len - 1)) ? laneWidthNormal : laneWidthMiddle;
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // 存储新合成的图片
        canvas.restore();
        return finalBitmap;
    }

    /**
     * Renders a nine-patch asset stretched to the given size into a new bitmap. It returns null
     * when the name or context is null, or when the asset does not load.
     */
    public final Bitmap loadLaneBitmap(Context context, String fileName, int scaledWidth, int scaledHeight) {
        if (fileName == null || context == null) {
            return null;
        }

        Drawable drawable = NavigationWrapperUtil_V2.loadNinePatch(context, fileName);
        if (drawable == null) {
            return null;
        }

        Bitmap laneBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(laneBitmap);

        drawable.setBounds(0, 0, scaledWidth, scaledHeight);

        drawable.draw(canvas);

        return laneBitmap;

    }

    /**
     * Returns null unless arrow and flag are both non-empty and of equal length, since their
     * characters are paired per lane. laneData.property is also read per lane, for the bus marker.
     */
    public final Bitmap renderLaneBitmap(RouteGuidanceLaneInfo laneData) {
        Bitmap laneBitmap = null;
        if (laneData == null || laneData.arrow == null || laneData.arrow.length() == 0) {
            return laneBitmap;
        }

        if (laneData.flag == null || laneData.flag.length() == 0) {
            return laneBitmap;
        }

        int length = laneData.arrow.length();
        if (laneData.flag.length() != length) {
            return laneBitmap;
        }
        char[] orientations = laneData.arrow.toCharArray();
        char[] aheadSigns = "".toCharArray();
        if (laneData.flag != null && laneData.flag.length() > 0) {
            aheadSigns = laneData.flag.toCharArray();
        }
        char[] mainActions = laneData.property.toCharArray();

        // Uses the manager's stored context, so lane sizes stay 0 when init ran without one, and
        // the merge below then throws and yields null.
        initLaneBitmaps(context);
        Bitmap[] perLaneBitmaps = buildLaneBitmaps(orientations, aheadSigns, mainActions);

        // Any drawing exception is turned into a null bitmap, so a lane update is still posted,
        // without a picture.
        try {
            laneBitmap = mergeLaneBitmaps(perLaneBitmaps);
        } catch (Exception e) {
            laneBitmap = null;
        }

        return laneBitmap;
    }

    /**
     * Builds colors for the current route from the status list and posts them as 1025. Case 1025
     * then enables index remapping and notifies the listeners. Without a current route with a
     * source tag, nothing happens.
     */
    public final void refreshColorfulRoute(ArrayList<RouteGuidanceTrafficStatus> statusList, byte[] extraData) {
        if (currentRoute == null || currentRoute.getSourceTag() == null) {
            return;
        }
        // clone requires statusList to be non-null. The stored copy is what getTrafficStatusList
        // returns.
        trafficStatusList = (ArrayList<RouteGuidanceTrafficStatus>) statusList.clone();
        if (colorfulRouteRefresher == null) {
            colorfulRouteRefresher = new NaviColorfulRouteRefresher();
        }
        NaviColorfulRouteRefresher.NavRouteColorfulResult nav = colorfulRouteRefresher.buildColorfulResult(currentRoute, statusList);
        if (nav != null && nav.colors != null) {
            // The route is checked again after building, since buildColorfulResult may take time
            // while the route changes.
            if (currentRoute == null || currentRoute.getSourceTag() == null) {
                return;
            }
            Message msg = this.eventHandler.obtainMessage();
            msg.obj = nav;
            msg.what = 1025;
            this.eventHandler.sendMessage(msg);
        }
    }

    /**
     * Posts the list for case 1026 to store, so trafficTimeList is written only on the handler's
     * thread.
     */
    public final void sendTrafficTimeMessage(ArrayList<RouteGuidanceTrafficTime> arrayList) {
        Message msg = this.eventHandler.obtainMessage();
        msg.obj = arrayList;
        msg.what = 1026;
        this.eventHandler.sendMessage(msg);
    }

    /**
     * A null text or an unset TTS listener makes this a no-op.
     */
    public void playTts(String tts) {
        if (ttsListener != null && tts != null) {
            ttsListener.onTtsPlay(tts);
        }
    }

    public void updatePlannerRoutePoints(List<LatLng> routePoints) {
        if (plannerJson != null) {
            plannerJson.setViaPoints(routePoints);
        }
    }

    /**
     * Parses traffic out of raw route bytes. Only when extraction returns data is the parser's own
     * status list used to refresh the colorful route.
     */
    public void updateTrafficFromBytes(byte[] data) {
        byte[] extraData = trafficParser.extractTrafficFromRoute(data);
        if (extraData != null) {
            refreshColorfulRoute(trafficParser.trafficStatuses, extraData);
        }
    }

    /**
     * Copies into an ArrayList because refreshColorfulRoute clones its argument as an ArrayList. A
     * null list is ignored.
     */
    public void updateTrafficStatus(List<RouteGuidanceTrafficStatus> list) {
        if (list == null) {
            return;
        }

        ArrayList<RouteGuidanceTrafficStatus> rtsList = new ArrayList<RouteGuidanceTrafficStatus>();
        rtsList.addAll(list);
        refreshColorfulRoute(rtsList, null);
    }

    /**
     * Feeds an externally matched position to the engine as a valid attach with speed 0. location
     * and attachedPoint point at the same LatLng object.
     */
    public void updateAttachedPoint(LatLng attachedPoint, int prePointIndex, int shapeOffset, float direction) {
        NavAttachedPoint point = new NavAttachedPoint();
        point.location = new LatLng(attachedPoint);
        point.heading = direction;
        point.IsValidAttach = true;
        point.attachedPoint = point.location;
        point.speed = 0.0f;
        point.prePointIndex = prePointIndex;
        point.direction = direction;
        point.localTime = HWSystem.currentTime();
        point.shapeOffset = shapeOffset;
        passengerEngine.onAttachedGpsLocation(point);
    }

    /**
     * Hands the fix to the passenger engine, which attaches it to the route once startNavi ran.
     */
    public void pushGpsLocation(NavigationGpsDescriptor gpsDescriptor, int jniOnly, String routeId) {
        LocationResult result = new LocationResult();
        // Only position, accuracy, altitude, heading and speed are copied into the engine's
        // location type.
        result.latitude = gpsDescriptor.getLatitude();
        result.longitude = gpsDescriptor.getLongitude();
        result.accuracy = gpsDescriptor.getAccuracy();
        result.altitude = gpsDescriptor.altitude;
        result.direction = gpsDescriptor.getHeading();
        result.speed = gpsDescriptor.getSpeed();
        passengerEngine.onGpsLocation(result);
    }

    /**
     * Fills attachResult from the engine's match and returns matchLocation's boolean.
     */
    public boolean attachGpsPoint(NavigationGpsDescriptor gpsDescriptor, NavigationAttachResult attachResult) {
        NavAttachedPoint point = new NavAttachedPoint();
        LocationResult result = new LocationResult();
        result.latitude = gpsDescriptor.getLatitude();
        result.longitude = gpsDescriptor.getLongitude();
        result.accuracy = gpsDescriptor.getAccuracy();
        result.altitude = gpsDescriptor.altitude;
        result.direction = gpsDescriptor.getHeading();
        result.speed = gpsDescriptor.getSpeed();
        // matchLocation fills point, and its fields are read only after the call returns.
        boolean hasWrongPoint = passengerEngine.matchLocation(result, point);
        attachResult.attachedPoint = new LatLng(point.attachedPoint);
        attachResult.direction = point.direction;
        attachResult.isValidAttach = point.IsValidAttach;
        attachResult.location = new LatLng(point.location);
        attachResult.prePointIndex = point.prePointIndex;
        attachResult.velocity = point.speed;
        attachResult.shapeOffset = point.shapeOffset;
        return hasWrongPoint;
    }

    /**
     * Converts the engine's voice text into a NavigationTtsTextInfo for the TTS listener. Nothing
     * happens when the listener or the text is null.
     */
    public void dispatchTtsText(NavVoiceText voiceText) {
        if (ttsListener != null && voiceText != null) {
            String content = voiceText.voiceText;
            // Every placeholder is replaced with the escaped character, e.g. "A[p0]B" becomes A,
            // that character, then B.
            if (!ttsSeparatorEnabled) {
                content = content.replace(ttsPlaceholder, "\uff0c");
            }

            String voiceId = voiceText.voiceId;
            // The voice file path is looked up from voiceType, which also fills both voiceType and
            // ttsType.
            String voicePath = NaviConst.getVoiceFilePath(voiceText.voiceType);

            NavigationTtsTextInfo info = new NavigationTtsTextInfo();
            info.priority = voiceText.priority;
            info.text = content;
            info.voicePath = voicePath;
            info.voiceId = voiceId;
            info.voiceType = voiceText.voiceType;
            info.ttsType = voiceText.voiceType;
            info.duration = voiceText.time;
            info.extra1 = voiceText.extra1;
            info.extra2 = voiceText.extra2;
            info.extra3 = voiceText.extra3;
            info.extra4 = voiceText.extra4;
            info.extra5 = voiceText.extra5;
            ttsListener.onTtsText(info);
            Check.trace("SDK\u8bed\u97f3\u64ad\u62a5\u56de\u8c03", info.text);
        }
    }

    public void resetSessionStartTime() {
        // Stamps the shared static session time that getSessionStartTime returns.
        NavigationWrapperUtil_V2.logTime = HWSystem.currentTime();
    }

    /**
     * Bound to the main looper by init. It stays null when init was given a null context.
     */
    public Handler mainHandler = null;
}
