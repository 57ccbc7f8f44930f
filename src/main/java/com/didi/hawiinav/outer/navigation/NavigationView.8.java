package com.didi.hawiinav.outer.navigation;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.OutBlockInfo;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.util.CrashTryCatcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NavigationView implements INavigationView {

    // Route line textures: day, night, unselected day, unselected night
    public static final String[] COLOR_TEXTURE_ICON_NAMES = new String[]{
            "color_texture.png",
            "color_texture_night.png",
            "color_texture_unselected.png",
            "color_texture_unselected_night.png"
    };
    public final DayDarkResourcesHolder dayDarkHolder;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;

    public NavInternalOverlayCallback overlayCallback;

    public boolean animating;
    public boolean bubbleEnabled;

    public int lastDistance;
    public int lastCount;

    public DidiMap didiMap;
    public RoadNameView roadNameView;

    public final Handler handler;
    public int mapMode;
    public boolean followCar;
    public boolean isCameraFollowing;

    public final INavigationManager navigationManager;

    public List<Polyline> allPolylines;

    public ArrayList<Polyline> polylineList;
    public Polyline routePolyline;
    public boolean isGuiding;

    public final BestView bestView;
    public int height;

    public final OverlayStatus overlayStatus;

    public boolean firstRoute;

    public boolean isBubbleShown;

    public boolean isInitialized;
    public final MainRouteDrawer mainRouteDrawer;
    public boolean animatePolyline;

    public final int blockEventDelay;
    @Nullable
    public DidiMapExt.BlockEventListener blockEventListener;
    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;
    public boolean hasSpecialBubble;
    public boolean isMjoEnabled;

    public List<IllegalParkMsg> illegalParkMsgs;

    public boolean guideEnabled;

    public boolean arrivedAtDestination;

    public int mapScene;

    @Override
    public void refreshOnUiThread() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                clearNaviOverlaysStatic(NavigationView.this);
            }
        };
        if (SystemUtil.isUIThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Turns an existing icon into a bubble: the icon marker is removed, show type becomes 1 and
     * flashing stops. An unknown event gets a new message built with show type 1 and is shown
     * directly as a bubble.
     */
    public final void handleNoParkEvent(NoParkEvent noParkEvent) {
        boolean isMatch = false;
        for (IllegalParkMsg illegalParkMsg : illegalParkMsgs) {
            if (IllegalParkMsg.getEventId(illegalParkMsg) == noParkEvent.getEventId()) {
                isMatch = true;
                Marker iconMarker = IllegalParkMsg.getIconMarker(illegalParkMsg);
                // Assumes the matched message has an icon marker; createIllegalParkMarker can
                // return null when the map is gone.
                iconMarker.remove();
                showNoParkBubble(illegalParkMsg);
                IllegalParkMsg.setShowType(illegalParkMsg, 1);
                flashParkingSection(routePolyline, noParkEvent.getEventId(), false);
                logNaviEvent("map_guidance_noparking_icon_sw", false, noParkEvent.getLinkId());
                logNaviEvent("map_guidance_noparking_bubble_sw", true, noParkEvent.getLinkId());
                break;
            }
        }
        if (!isMatch) {
            IllegalParkMsg illegalParkMsg = buildIllegalParkMsg(noParkEvent, 1, routePolyline);
            illegalParkMsgs.add(illegalParkMsg);
            HWLog.log("NavigationView", "IllegalPark--D-Show Bubble:" + illegalParkMsg.toString());
            showNoParkBubble(illegalParkMsg);
        }
    }

    /**
     * Returns null when there is no map. The icon's last position wins over its original one, and
     * the marker is shown only while bubbles are enabled.
     */
    public final Marker createIllegalParkMarker(IllegalParkMsg illegalParkMsg) {
        if (didiMap == null) return null;
        String scaleIcon;
        // Screens scaled below 1 use the smaller icon variant.
        if (NaviUtil.getSmallScreenScale() >= 1) {
            scaleIcon = "marker_illegal_park.png";
        } else {
            scaleIcon = "marker_illegal_park3.png";
        }
        HWLog.log("NavigationView", "IllegalPark--processNoParkEvent--addNewIcon");
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(NavigationWrapperUtil_V2.loadBitmap(didiMap.getMapView().getContext(), scaleIcon, true));
        MarkerOptions mo = new MarkerOptions()
                .position(IllegalParkMsg.getIconLastPos(illegalParkMsg) == null ? IllegalParkMsg.getIconPos(illegalParkMsg) : IllegalParkMsg.getIconLastPos(illegalParkMsg))
                .icon(descriptor)
                .anchor(0, 1)
                .draggable(false)
                .is3D(false)
                .setNoDistanceScale(true)
                .setCollideRouteLableBubble(false)
                .infoWindowEnable(false)
                .visible(bubbleEnabled)
                .zIndex(12);
        return didiMap.addMarker(mo);
    }

    @Override
    public void setCameraLock(boolean isMainRouteLine) {
        overlayStatus.overlayVisible = isMainRouteLine;
        cameraDisplay.setCameraEnlarged(isMainRouteLine);
        cameraDisplayBackup.setCameraEnlarged(isMainRouteLine);
    }

    @Override
    public void moveCameraTo(LatLng position) {
        // A navigation state of -1 suppresses camera moves.
        if (navigationWrapper.getNavigationFlag().getNaviState() == -1) {
            return;
        }
        if (didiMap != null) {
            // Fixed zoom 17 with no tilt or rotation.
            CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
            didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Index updates apply to every message with the event id. Flash state 1 turns flashing on and
     * 2 turns it off; 3 turns it on only for a forced update.
     */
    public final void applyNoParkEvent(NoParkEvent noParkEvent) {
        for (IllegalParkMsg illegalParkMsg : illegalParkMsgs) {
            if (IllegalParkMsg.getEventId(illegalParkMsg) == noParkEvent.getEventId()) {
                IllegalParkMsg.setStartCoorIdx(illegalParkMsg, noParkEvent.getStartCoorIdx());
                IllegalParkMsg.setEndCoorIdx(illegalParkMsg, noParkEvent.getEndCoorIdx());
            }
        }
        if (noParkEvent.isForceUpdate()) {
            addParkSection(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getStartOffset(), noParkEvent.getEndCoorIdx(), noParkEvent.getEndOffset());
        }
        if (1 == noParkEvent.getFlashState()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
        } else if (2 == noParkEvent.getFlashState()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), false);
        } else if (3 == noParkEvent.getFlashState() && true == noParkEvent.isForceUpdate()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
        }
    }

    /**
     * Does nothing when the route points are unavailable. One section is passed, spanning the
     * message's start and end coordinate indices.
     */
    public final void showNoParkBubble(IllegalParkMsg illegalParkMsg) {
        if (isMjoEnabled) {
            List<LatLng> points = navigationManager.getRoutePoints();
            if (points == null) {
                return;
            }
            TextLableOnRoute textLableOnRoute = new TextLableOnRoute();
            textLableOnRoute.name = "NoParkBubble";
            // The start coordinate index must lie within the route points, or get throws
            // IndexOutOfBoundsException.
            LatLng latLng = points.get(IllegalParkMsg.getStartCoorIdx(illegalParkMsg));
            DoublePoint position = textLableOnRoute.position;
            position.x = latLng.longitude;
            position.y = latLng.latitude;
            textLableOnRoute.type = 6;
            Bubble.PointArea pointArea = new Bubble.PointArea();
            pointArea.points = points;
            pointArea.sectionCount = 1;
            int[] startNums = new int[1];
            int[] endNums = new int[1];
            startNums[0] = IllegalParkMsg.getStartCoorIdx(illegalParkMsg);
            endNums[0] = IllegalParkMsg.getEndCoorIdx(illegalParkMsg);
            pointArea.startNums = startNums;
            pointArea.endNums = endNums;
            pointArea.routeID = navigationManager.getCurrentRouteId();
            LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
            lableMarker.addNoParkBubble(textLableOnRoute, pointArea);
            HWLog.log("NavigationView", "IllegalPark--showBigBubble--:" + illegalParkMsg.toString() + " geoSize:" + points.size());
        } else {
            List<LatLng> points = navigationManager.getRoutePoints();
            if (points == null) {
                return;
            }
            RouteSectionWithName routeSectionWithName = new RouteSectionWithName();
            routeSectionWithName.startNum = IllegalParkMsg.getStartCoorIdx(illegalParkMsg);
            routeSectionWithName.endNum = IllegalParkMsg.getEndCoorIdx(illegalParkMsg);
            routeSectionWithName.roadName = new byte[0];
            ArrayList<RouteSectionWithName> routeSectionWithNames = new ArrayList<>(1);
            routeSectionWithNames.add(routeSectionWithName);
            HWLog.log("NavigationView", "IllegalPark--showBigBubble--:" + illegalParkMsg.toString() + " routeSection:" + routeSectionWithName.toString() + " geoSize:" + points.size());
            ((DidiMapExt) didiMap).addSpecialBubble(routeSectionWithNames, points, IllegalParkMsg.getEventId(illegalParkMsg), 6);
        }
    }

    @Override
    public void onZoomChanged(float zoom) {
        // The camera stays locked only while the zoom is in range and the overlay is still
        // visible, so once unlocked it does not relock here.
        setCameraLock(isZoomInRange(zoom) && overlayStatus.overlayVisible);
    }

    @Override
    public void setOverviewMode(boolean isOverviewMode) {
        isInitialized = isOverviewMode;
    }

    /**
     * For an existing message, only a bubble (show type 1) is changed back to an icon, and its
     * icon position is computed just once. A new event first gets its park section on the route
     * line, then an icon marker with show type 0.
     */
    public final void showNoParkEvent(NoParkEvent noParkEvent) {
        IllegalParkMsg illegalParkMsg = null;
        for (IllegalParkMsg temp : illegalParkMsgs) {
            if (IllegalParkMsg.getEventId(temp) == noParkEvent.getEventId()) {
                illegalParkMsg = temp;
                break;
            }
        }
        if (illegalParkMsg != null) {
            HWLog.log("NavigationView", "IllegalPark--WillShow--exist:" + illegalParkMsg.toString());
            if (1 == IllegalParkMsg.getShowType(illegalParkMsg)) {
                hideNoParkBubble(IllegalParkMsg.getEventId(illegalParkMsg));
                logNaviEvent("map_guidance_noparking_bubble_sw", false, noParkEvent.getLinkId());
                if (IllegalParkMsg.getIconLastPos(illegalParkMsg) == null) {
                    IllegalParkMsg.setIconLastPos(illegalParkMsg, queryViolationIconPosition(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getIconPos()));
                }
                if (1 == noParkEvent.getFlashState()) {
                    flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
                }
                IllegalParkMsg.setIconMarker(illegalParkMsg, createIllegalParkMarker(illegalParkMsg));
            }
        } else {
            addParkSection(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getStartOffset(), noParkEvent.getEndCoorIdx(), noParkEvent.getEndOffset());
            IllegalParkMsg illegalParkMsg1 = buildIllegalParkMsg(noParkEvent, 0, routePolyline);
            IllegalParkMsg.setIconMarker(illegalParkMsg1, createIllegalParkMarker(illegalParkMsg1));
            illegalParkMsgs.add(illegalParkMsg1);
            HWLog.log("NavigationView", "IllegalPark--WillShow--addNewMsg:" + illegalParkMsg1.toString());
            if (1 == noParkEvent.getFlashState()) {
                flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
            }
            logNaviEvent("map_guidance_noparking_icon_sw", true, noParkEvent.getLinkId());
        }
    }

    public final void showTrafficLightBubble(TrafficLightData trafficLightData) {
        TextLableOnRoute textLableOnRoute = buildTrafficLightRoute(trafficLightData);
        LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
        lableMarker.addTrafficLightBubble(textLableOnRoute);
    }

    @Override
    public void clearRouteById(long routeId) {
        mainRouteDrawer.clearRouteById(routeId);
    }

    @Override
    public void setRoadNameViewSpace(int left, int top, int right, int bottom) {
        HWLog.log("nv", "setCurRouteNameViewSpace = |" + left + "|" + top + "|" + right + "|" + bottom);
        if (roadNameView != null) {
            roadNameView.updateMargins(left, top, right, bottom);
        }
    }

    /**
     * Keeps inside sections whose UTF-16LE road name is not among the outside names; null sections
     * or names are dropped from the result, and a null outside list filters nothing. Example:
     * inside names A, B, outside B gives only A.
     */
    public final List<RouteSectionWithName> filterDuplicateRoadNames(List<RouteSectionWithName> sectionsInside, List<RouteSectionWithName> sectionsOutside) {
        Set<String> sectionNamesOutside = new HashSet<>();
        if (sectionsOutside != null) {
            for (int i = 0; i < sectionsOutside.size(); i++) {
                RouteSectionWithName section = sectionsOutside.get(i);
                if (section != null && section.roadName != null) {
                    try {
                        sectionNamesOutside.add(new String(section.roadName, "UTF-16LE"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        List<RouteSectionWithName> result = new ArrayList<>();
        for (int i = 0; i < sectionsInside.size(); ++i) {
            RouteSectionWithName section = sectionsInside.get(i);
            if (section == null || section.roadName == null) continue;
            boolean isOutsideDuplication = false;
            try {
                String sectionName = new String(section.roadName, "UTF-16LE");
                isOutsideDuplication = sectionNamesOutside.contains(sectionName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!isOutsideDuplication) {
                result.add(section);
            }
        }
        return result;
    }

    public final void transferTrafficSections(@Nullable NavTrafficSectionSegments navTrafficSectionSegments) {
        if (didiMap == null || navigationManager == null || navTrafficSectionSegments == null || navTrafficSectionSegments.navTrafficSectionList == null) {
            HWLog.log("transferTrafficSectionSegments", "something is null");
            return;
        }
        // The listener is registered before the map is filled so taps resolve through
        // trafficSectionMap as soon as blocks are set.
        ensureBlockEventListener();
        trafficSectionMap.clear();
        int from = navTrafficSectionSegments.from;
        List<NavTrafficSection> trafficSectionList = navTrafficSectionSegments.navTrafficSectionList;
        long routeId = navigationManager.getCurrentRouteId();
        List<LatLng> geoPoints = navigationManager.getRoutePoints();
        if (geoPoints == null) {
            HWLog.log("transferTrafficSectionSegments", "geoPoints == null");
            return;
        }

        // Remaining distance and time are cached for the block listener, which copies them onto a
        // tapped section only when positive.
        lastDistance = navTrafficSectionSegments.leftDistance;
        lastCount = navTrafficSectionSegments.leftTime;
        List<OutBlockInfo> blockInfoList = new ArrayList<>();
        long now = HWSystem.currentTime();
        for (int index = 0; index < trafficSectionList.size(); index++) {
            NavTrafficSection navTrafficSection = trafficSectionList.get(index);
            // Sections whose end index falls past the route's points are skipped, so blockInfoList
            // can be shorter than the input list.
            if (geoPoints.size() <= navTrafficSection.getEndNum()) {
                HWLog.log("transferTrafficSectionSegments", "geoPoints.size() <= navTrafficSection.getEndNum(), geoPoints.size() = "
                        + geoPoints.size() + ", navTrafficSection.getEndNum() = " + navTrafficSection.getEndNum());
                continue;
            }
            OutBlockInfo blockInfo = new OutBlockInfo();
            // Block ids are the current time plus the list index, so ids are unique within one
            // call and the map from id to section is rebuilt from scratch each call.
            blockInfo.blockId = now + (long) index;
            blockInfo.blockType = navTrafficSection.getTrafficSectionType();
            blockInfo.startPoint = new OutBlockInfo.Point();
            blockInfo.endPoint = new OutBlockInfo.Point();
            // Type 1 sections with an icon are a single point: the end shares the same Point
            // object as the start. An icon index past the route is clamped to the last point, e.g.
            // 120 points and index 130 becomes 119.
            if (navTrafficSection.getTrafficSectionType() == 1 && navTrafficSection.getMapTrafficIcon() != null) {
                MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
                if (mapTrafficIcon.getCoorIndex() >= geoPoints.size()) {
                    HWLog.log("transferTrafficSectionSegments", "mapTrafficIcon.getCoorIndex() >= geoPoints.size()");
                    mapTrafficIcon.setCoorIndex(geoPoints.size() - 1);
                }
                blockInfo.startPoint.point = mapTrafficIcon.getLatLng();
                blockInfo.startPoint.coorIndex = mapTrafficIcon.getCoorIndex();
                blockInfo.startPoint.shapeOffset = mapTrafficIcon.getShapeOffset();
                blockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
                blockInfo.endPoint = blockInfo.startPoint;
            } else {
                blockInfo.startPoint.point = geoPoints.get(navTrafficSection.getStartNum());
                blockInfo.startPoint.coorIndex = navTrafficSection.getStartNum();
                blockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
                blockInfo.startPoint.shapeOffset = navTrafficSection.getStartShapeOffset();
                blockInfo.endPoint.point = geoPoints.get(navTrafficSection.getEndNum());
                blockInfo.endPoint.coorIndex = navTrafficSection.getEndNum();
                blockInfo.endPoint.offsetRate = navTrafficSection.getEndOffsetRate();
                blockInfo.endPoint.shapeOffset = navTrafficSection.getEndShapeOffset();
            }
            blockInfoList.add(blockInfo);
            trafficSectionMap.put(blockInfo.blockId, navTrafficSection);
        }
        HWLog.log("transferTrafficSectionSegments", "blockInfo = " + blockInfoList);
        // Points are only passed when the sections did not come from the map engine
        List<LatLng> geoPointsToUse = from == 1 ? null : geoPoints;
        DidiMapExt didiMapExt = (DidiMapExt) getDidiMap();
        didiMapExt.setBlockInfo(from, routeId, geoPointsToUse, blockInfoList);
    }

    @Override
    public void setMapRotationAndSkew(float rotationAngle, float skewAngle) {
        if (didiMap != null) {
            didiMap.setRotateAngle(rotationAngle);
            didiMap.setSkewAngle(skewAngle);
        }
    }

    @Override
    public void onNavigationAttached(NavigationAttachResult attachResult) {
        createDirectionMarker2(attachResult);
        bestView.onNavigationAttached(attachResult, !isGuiding);
    }

    public final void addParkSection(Polyline polyline, int event_uid, int cSIdx, float cSOffsetRate, int cEIdx, float cEOffsetRate) {
        HWLog.log("NavigationView", "IllegalPark--addParkSection--section_uid:" + event_uid + " startCoorIdx:" + cSIdx + " endCoorIdx:" + cEIdx);
        if (polyline != null) {
            polyline.addViolationParkingSection(event_uid, cSIdx, cSOffsetRate, cEIdx, cEOffsetRate);
        }
    }

    /**
     * Creates and registers the listener once; later calls keep the existing one.
     */
    public final void ensureBlockEventListener() {
        if (blockEventListener == null) {
            blockEventListener = new DidiMapExt.BlockEventListener() {
                @Override
                public void onBlockEvent(long blockId, double latitude, double longitude) {
                    if (didiMap == null) {
                        return;
                    }
                    HWLog.log("nav", "onBlockEvent blockId = " + blockId);
                    NavTrafficSection navTrafficSection = trafficSectionMap.get(blockId);
                    if (navTrafficSection == null) {
                        HWLog.log("NavigationView", "onBlockEvent navTrafficSection == null");
                        return;
                    }
                    int type = 1;
                    navTrafficSection.setFromMapEngine(true);
                    if (lastDistance > 0) {
                        navTrafficSection.setDistance(lastDistance);
                    }
                    if (lastCount > 0) {
                        navTrafficSection.setTime(lastCount);
                    }
                    LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
                    boolean isBlockBubbleExist = lableMarker.isBlockBubbleExist();
                    if (!isBlockBubbleExist) {
                        // No block bubble yet: start it at the tapped point
                        HWLog.log("nav", "onBlockEvent lat = " + latitude + ", lng = " + longitude);
                        navTrafficSection.setFlexibleStartPoint(new LatLng(latitude, longitude));
                        // Type 0 means a new bubble starts at the tap; type 1 updates the existing
                        // one.
                        type = 0;
                    }
                    updateTrafficSection(NavigationView.this, type, navTrafficSection);
                }
            };
            ((DidiMapExt) getDidiMap()).setBlockEventListener(blockEventListener);
        }
    }

    /**
     * Switches an existing line to the unselected day or night texture.
     */
    public void applyColorTexture(Polyline polyline) {
        PolylineOptions polylineOptions = polyline.getPolylineOptions();
        if (navigationWrapper.getNavigationFlag().isNightMode()) {
            polylineOptions.setColorTexture(COLOR_TEXTURE_ICON_NAMES[3], "", 1);
        } else {
            polylineOptions.setColorTexture(COLOR_TEXTURE_ICON_NAMES[2], "", 1);
        }
        polyline.setPolylineOptions(polylineOptions);
    }


    @Override
    public void drawRouteElements(List<LatLng> mesh, List<IMapElement> overlays) {
        zoomToLeftRouteInner(mesh, overlays, false);
    }

    public final Polyline addRoutePolyline(Route route, boolean isRouteSelected) {
        // Set even when the method returns null below.
        isBubbleShown = true;
        if (didiMap == null || route == null || route.viaPoints == null || route.indexList == null) {
            HWLog.log("navoverlay", "addPolyLine_return");
            return null;
        }
        PolylineOptions pons = new PolylineOptions();
        ArrayList<LatLng> viaPoints = route.viaPoints;
        int size = viaPoints.size();
        List<LatLng> latLngList = new ArrayList<>(size);
        // Null via points are skipped, so latLngList can be shorter than viaPoints and its indices
        // may no longer match the route's coordinate indices.
        for (int i = 0; i < size; i++) {
            LatLng point = viaPoints.get(i);
            if (point != null) {
                latLngList.add(new LatLng(point));
            }
        }
        pons.setLatLngs(latLngList);
        // The scan only reports the first null traffic index and stops; the list is still passed
        // on unchanged below.
        for (Integer item : route.indexList) {
            if (item == null) {
                OmegaUtils.trackNavExceptionDebug("route.getRouteTrafficIndex() item == null, routeid = " + navigationManager.getCurrentRouteId());
                break;
            }
        }
        pons.insertNewRouteLatLngs(route.indexList, route.getTrafficPoints());
        pons.setLineType(0);
        if (isRouteSelected) {
            // Road names are filtered against the via points except for nav types 2 and 5, which
            // get the raw sections.
            pons.addAllRoadNames(navigationWrapper.getNavigationFlag().getNavType() != 2
                    && navigationWrapper.getNavigationFlag().getNavType() != 5 ? filterRouteSections(route.sections, route.viaPoints) : route.sections);
            pons.addAllFishBoneRoadNames(route.sectionSet);
            pons.arrow(overlayStatus.bubbleVisible);
            pons.zIndex(50);
            pons.setMainRoute(true);
            pons.collisionEnable(ApolloHawaii.collisionMainRoute);
            if (navigationWrapper.getNavigationFlag().isNightMode()) {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
            } else {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
            }
            // When the line will be animated in, it starts fully transparent.
            pons.alpha(animatePolyline ? 0f : 1f);
        } else {
            pons.arrow(false);
            pons.zIndex(10);
            pons.setMainRoute(false);
            pons.addAllRoadNames(route.sections);
            if (navigationWrapper.getNavigationFlag().isNightMode()) {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[3], "", 1);
            } else {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[2], "", 1);
            }
        }
        // The source tag must parse as a long; Long.valueOf throws NumberFormatException
        // otherwise, and the id is used both for the polyline and for the GPS lookup below.
        long routeId = Long.valueOf(route.getSourceTag());
        pons.setRouteId(routeId);
        pons.visible(overlayStatus.destVisible);
        pons.lineCap(true);
        pons.setErase(overlayStatus.hidden);
        final Polyline newPolyline;
        // A nonzero mapMode overrides the default line width; zero keeps the default.
        if (mapMode != 0) {
            pons.width(mapMode);
        }
        newPolyline = didiMap.addPolyline(pons);
        HWLog.log("hw", "addPolyline=" + routeId + "_selected=" + isRouteSelected);
        if (newPolyline == null) return null;
        if (!followCar) {
            setPolylineVisible(newPolyline, false);
        }

        // The car's matched position is spliced into the new line at its coordinate index, so the
        // drawn route starts where the car is instead of at the nearest shape point.
        final RGGPSPoint_t routeGPS = navigationManager.getGpsPoint(routeId);
        if (routeGPS != null) {
            RGMapRoutePoint_t mapRoutePoint = routeGPS.getRouteMapPos();
            RGGeoPoint_t geoPoint = mapRoutePoint.getGeoPoint();
            LatLng latLng = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
            int index = mapRoutePoint.getCoorIdx();
            newPolyline.insertPoint(index, latLng, index, index);
        }

        newPolyline.setRouteId(routeId);
        if (isRouteSelected) {
            newPolyline.setNaviRouteLineErase(overlayStatus.hidden);
            try {
                // Only one selected route line is kept: the previous one is dropped from
                // allPolylines and removed from the map before the new one takes its place, and a
                // failure there is reported without stopping the swap.
                if (routePolyline != null) {
                    HWLog.log("NavigationView", "addPoly remove from list:" + routePolyline.getId() + " " + routePolyline.getRouteId());
                    allPolylines.remove(routePolyline);
                    routePolyline.remove();
                    routePolyline = null;
                }
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
            routePolyline = newPolyline;
        } else {
            newPolyline.setNaviRouteLineErase(overlayStatus.hidden);
            polylineList.add(newPolyline);
            setPolylineVisible(newPolyline, overlayStatus.routeVisible2);
            if (overlayStatus.routeVisible2) {
                newPolyline.setAlpha(shouldHideRoutes() ? 0 : 1);
            }
        }
        // Every line added, selected or not, is tracked in allPolylines; a null line from the map
        // returns earlier and is never tracked.
        allPolylines.add(newPolyline);
        return newPolyline;
    }

}
