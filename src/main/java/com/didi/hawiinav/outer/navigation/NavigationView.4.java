package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.MapAssets;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;
import java.util.ArrayList;
import java.util.List;

public class NavigationView implements INavigationView {
    public static final String START_POINT_ICON_NAME = "line_strat_point.png";
    public static final String END_POINT_ICON_NAME = "line_end_point.png";
    public static final String MISSION_ICON_NAME = "mission.png";
    public static final int MAX_BUBBLE_COUNT = 99;
    public static final long ANIMATION_DURATION_MS = 850L;
    public static final float DEFAULT_ANCHOR_X = 0.5F;
    public static final long REFRESH_INTERVAL_MS = 600L;
    public static final int DEFAULT_STATUS = 0;
    public static final float DEFAULT_ANCHOR_Y = 0.5F;
    public boolean mapReady;
    public MJOMemoryMonitor memoryMonitor;
    public MapTrafficIcon trafficIcon;
    public byte[] eventData;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;
    public double cameraDistance;
    public int compassHeight;
    public double guideBarnAngle;
    public RoadNameView roadNameView;
    public int mapMode;
    public boolean mapCenterLocked;
    public boolean cameraMoving;
    public Marker focusMarker;
    public long animStartTime;
    public boolean arrivedAtDestination;
    public DidiMap didiMap;
    public NavCarAnimation carAnimation;
    public int lastStatus;
    public boolean compassHidden;
    public int bottomMargin;
    public boolean cameraLocked;
    public boolean guideEnabled;
    public boolean bubbleVisible;
    public boolean gpsHasAngle;
    public boolean autoCamera;
    public boolean fishBoneEnabled;
    public boolean fishBoneShown;
    public NavInternalOverlayCallback overlayCallback;
    public LableMarkerManager.OnSelectMapRouteIdListener routeIdListener;
    public LableMarkerManager.OnSelectMapRouteIdListener altRouteSelectListener;
    public boolean multiBubblesShown;
    public List<Marker> dynamicRouteMarkers;
    public List<Marker> labelMarkers;
    public MarkerBitmapUtil markerBitmapUtil;
    public boolean dynamicBubbleVisible;
    public boolean multiRouteMarkerVisible;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final GuideLine guideLine;

    private void addBubbleMarker(RouteGuidanceJniWrapper.MarkerInfo markInfo, String bubbleIcon) {
        String style;
        // The bubble style suffix depends on the route AB test value: "_b" for variant 1 and "_a"
        // for everything else. Icon names built elsewhere must use the same rule, or the anchor
        // comparisons below will not match.
        if (this.navigationWrapper != null && this.navigationWrapper.getRouteABTest() == 1) {
            style = "_b.9.png";
        } else {
            style = "_a.9.png";
        }
        if (this.didiMap != null && markInfo != null && markInfo.position != null) {
            if (this.didiMap.getMapView() == null) {
                return;
            }
            LatLng latLng = new LatLng(markInfo.position);
            // Slow-traffic bubbles always use the "_b" style
            String iconName = this.navigationWrapper != null && markInfo.message.contains("\u6162")
                    ? bubbleIcon.replaceAll("_a.9.png", "_b.9.png") : bubbleIcon;
            Bitmap bubbleBitmap = BitmapUtil.drawTextToBitmap(this.didiMap.getMapView().getContext(),
                    markInfo.message, iconName);
            // The anchor corner follows the bubble's pointing direction
            float anchorX = 0.0F;
            float anchorY;
            // Anchor mapping: left-top is (0,0), left-bottom is (0,1), right-top is (1,0), and any
            // other name, including right-bottom, is (1,1). The bubble's tail corner sits on the
            // point.
            if (bubbleIcon.equals("dynamic/dynamic_route_bubble_left_top" + style)) {
                anchorY = 0.0F;
            } else {
                boolean isLeftBottom = bubbleIcon.equals("dynamic/dynamic_route_bubble_left_bottom" + style);
                anchorY = 1.0F;
                if (!isLeftBottom) {
                    if (bubbleIcon.equals("dynamic/dynamic_route_bubble_right_top" + style)) {
                        anchorY = 0.0F;
                        anchorX = 1.0F;
                    } else {
                        anchorX = 1.0F;
                    }
                }
            }
            MarkerOptions markerOptions = (new MarkerOptions()).position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bubbleBitmap)).anchor(anchorX, anchorY);
            markerOptions.title(markInfo.message);
            markerOptions.zIndex(98.0F);
            markerOptions.autoOverturnInfoWindow(false);
            markerOptions.draggable(true);
            markerOptions.setNoDistanceScale(true);
            markerOptions.is3D(false);
            // A message of "hidden", ignoring surrounding spaces, builds the bitmap but adds no
            // marker.
            if (!markInfo.message.trim().equals("hidden")) {
                Marker marker = this.didiMap.addMarker(markerOptions);
                if (marker != null) {
                    marker.setInfoWindowEnable(true);
                    marker.setLableType(3);
                    // Only markers that were added successfully are tracked in
                    // dynamicRouteMarkers, the list the clearing code is expected to work from.
                    this.dynamicRouteMarkers.add(marker);
                    marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker clickedMarker) {
                            if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                                // A click on a dynamic bubble reports its marker id with source 2.
                                // The click is always consumed.
                                NavigationView.getNavigationWrapper(NavigationView.this).clickMapLine(markInfo.markerId, 2);
                            }
                            return true;
                        }
                    });
                    // A new marker takes the current visibility flag, so a bubble added while
                    // bubbles are hidden stays hidden.
                    marker.setVisible(this.dynamicBubbleVisible);
                }
            }
        }
    }

    public static void callAddMultiRouteMarker(NavigationView view, List list) {
        view.addMultiRouteMarker(list);
    }

    public static void callUpdateCameraPosition(NavigationView view, LatLng latLng, float value) {
        view.updateCameraPosition(latLng, value);
    }

    private void addDynamicRouteMarkers(List<RouteGuidanceJniWrapper.MarkerInfo> dynamicMarkerInfoList) {
        HWLog.info("nv_bubble", "addDynamicRouteMarker");

        String style = "";
        if (this.navigationWrapper != null && this.navigationWrapper.getRouteABTest() == 1) {
            style = "_b.9.png";
        } else {
            style = "_a.9.png";
        }

        // Existing dynamic markers are cleared first, so repeated calls replace the bubbles
        // instead of stacking them. An empty or null list therefore just clears them.
        this.clearMarkers();
        int bubbleSize;
        int i;
        if (dynamicMarkerInfoList != null && dynamicMarkerInfoList.size() > 0) {
            bubbleSize = dynamicMarkerInfoList.size();
            List<String> stringList = new ArrayList<>(bubbleSize);
            // A single marker always uses the right-top bubble.
            if (bubbleSize == 1) {
                String icon = "dynamic/dynamic_route_bubble_right_top"+ style;
                this.addBubbleMarker((dynamicMarkerInfoList.get(0)), icon);
            } else {
                // The loop starts at 1. When i is 1 it places markers 0 and 1 together as a pair;
                // every later marker is placed alone with the right-top bubble.
                for (i = 1; i < bubbleSize; ++i) {
                    if (i == 1) {
                        // The first two bubbles are given opposite corners based on the relative
                        // position of their points. For example, if point 0 is west and south of
                        // point 1, point 0 gets right-top and point 1 gets left-bottom.
                        if (dynamicMarkerInfoList.get(0).position.longitude < dynamicMarkerInfoList.get(1).position.longitude) {
                            if (dynamicMarkerInfoList.get(0).position.latitude < dynamicMarkerInfoList.get(1).position.latitude) {
                                String rightTopStr = "dynamic/dynamic_route_bubble_right_top" + style;
                                stringList.add(rightTopStr);
                                String leftBottomStr = "dynamic/dynamic_route_bubble_left_bottom" + style;
                                stringList.add(leftBottomStr);
                            } else {
                                String rightBottomStr = "dynamic/dynamic_route_bubble_right_bottom" + style;
                                stringList.add(rightBottomStr);
                                String leftTopStr = "dynamic/dynamic_route_bubble_left_top" + style;
                                stringList.add(leftTopStr);
                            }
                        } else if (dynamicMarkerInfoList.get(0).position.latitude < dynamicMarkerInfoList.get(1).position.latitude) {
                            String leftTopStr = "dynamic/dynamic_route_bubble_left_top"+ style;
                            stringList.add(leftTopStr);
                            String rightBottomStr = "dynamic/dynamic_route_bubble_right_bottom"+ style;
                            stringList.add(rightBottomStr);
                        } else {
                            String leftBottomStr = "dynamic/dynamic_route_bubble_left_bottom"+ style;
                            stringList.add(leftBottomStr);
                            String rightTopStr = "dynamic/dynamic_route_bubble_right_top" + style;
                            stringList.add(rightTopStr);
                        }
                        this.addBubbleMarker(dynamicMarkerInfoList.get(0), stringList.get(0));
                        this.addBubbleMarker(dynamicMarkerInfoList.get(1), stringList.get(1));
                    } else {
                        String rightTopStr = "dynamic/dynamic_route_bubble_right_top"+ style;
                        this.addBubbleMarker(dynamicMarkerInfoList.get(i), rightTopStr);
                    }
                }
            }
        }
    }

    /**
     * The value that was assigned is returned so that this setter can be used inside an
     * expression.
     */
    public static long setAnimStartTime(NavigationView view, long time) {
        view.animStartTime = time;
        return time;
    }

    public static NavCarAnimation getCarAnimation(NavigationView view) {
        return view.carAnimation;
    }

    private void addMultiRouteBubbles(long routeId, int type) {
        HWLog.info("nv_bubble", "addMultiRouteMarker---2");
        if (navigationManager != null) {
            if (this.didiMap != null && this.didiMap.getLableMarkerCallback() != null) {
                this.didiMap.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) this.didiMap.getLableMarkerCallback()).removeAllMultiBubble();
                // The flag is reset before the early return so it stays false whenever bubbles are
                // hidden. It is set true only after that check passes.
                multiBubblesShown = false;
                if (shouldHideMultiRouteBubbles()) {
                    return;
                }
                multiBubblesShown = true;
                int currentTime = navigationManager.getRouteTime(routeId);
                long currentDistance = navigationManager.getRouteDistance(routeId);
                int currentLights = navigationManager.getTrafficLightCount(routeId);
                int currentJam = navigationManager.getJamCount(routeId);
                List<NavigationPlanDescriptor_V2> plans = navigationManager.getRoutePlans();
                // A null plan list returns after the old bubbles are cleared, with
                // multiBubblesShown still true and no listener set.
                if (plans == null) {
                    return;
                }
                String routesJson = "[";
                boolean hasRouteEntry = false;
                for (int index = 0; index < plans.size(); index++) {
                    NavigationPlanDescriptor_V2 plan = plans.get(index);
                    if (plan != null && !TextUtils.isEmpty(plan.getRouteId())) {
                        // The route id must be a decimal number. A non-numeric id makes
                        // Long.valueOf throw NumberFormatException, which ends the whole method.
                        long otherRouteId = Long.valueOf(plan.getRouteId());
                        // The current route is skipped so that it never gets a bubble comparing it
                        // with itself.
                        if (routeId != Long.valueOf(plan.getRouteId()).longValue()) {
                            String label = navigationManager.getRouteLabel(otherRouteId);
                            long distance = navigationManager.getRouteDistance(otherRouteId);
                            int lights = navigationManager.getTrafficLightCount(otherRouteId);
                            int jam = navigationManager.getJamCount(otherRouteId);
                            // diffTime is the other route's time minus the current route's time. A
                            // negative value means the other route takes less time.
                            long diffTime = navigationManager.getRouteTime(otherRouteId) - currentTime;
                            long diffMinutes = toRoundedMinutes(Math.abs(diffTime));
                            String timeTip;
                            if (diffTime == 0L) {
                                timeTip = "\u7528\u65f6\u63a5\u8fd1";
                            } else if (diffTime < 0L) {
                                timeTip = "\u5feb" + diffMinutes + "\u5206\u949f";
                            } else {
                                timeTip = "\u6162" + diffMinutes + "\u5206\u949f";
                                // Sign convention for the reported minutes: positive means the
                                // other route is faster and negative means it is slower. Equal
                                // times stay at 0. The bubble text uses the unsigned value, and
                                // the tracking JSON and addRouteLabelMarker get the signed one.
                                diffMinutes *= -1L;
                            }
                            // The distance difference is narrowed to int. It is reported as it is,
                            // so positive means the other route is longer.
                            int diffDistance = (int) (distance - currentDistance);
                            int diffLights = lights - currentLights;
                            String roadNames = plan.getRoadNames();
                            if (roadNames == null) {
                                roadNames = "";
                            }
                            // Commas separate the fields of bubbleText, so commas and semicolons
                            // inside road names become '&'. Otherwise a road name would split into
                            // extra fields.
                            String bubbleText = timeTip + "," + roadNames.replace(',', '&').replace(';', '&') + "," + label;
                            List<RouteGuidanceJniWrapper.MarkerSection> markerSections = navigationManager.getMarkerSections(otherRouteId);
                            HWLog.info("mul",
                                    new StringBuilder().append("addMultiRouteMarker_").append(plan.getRouteId())
                                    .append(",type :").append(type).append(",roadName = ").append(bubbleText)
                                    .append(",markerSections:")
                                    .append(markerSections != null ? (Object) Integer.valueOf(markerSections.size()) : "null")
                                    .append(",isCharge:").append(navigationManager.isRouteCharged(otherRouteId)).append(",tag = ").append(label)
                                    .append(",jamDiff = ").append(Math.abs(jam - currentJam)).append(",trafficLightCntOffset = ")
                                    .append(diffLights).append(",distanceOffset = ").append(diffDistance).toString());
                            if (markerSections != null) {
                                ArrayList<RouteSectionWithName> namedSections = new ArrayList<>();
                                List<Object> sectionPoints = new ArrayList<>();
                                for (int sectionIndex = 0; sectionIndex < markerSections.size(); sectionIndex++) {
                                    RouteGuidanceJniWrapper.MarkerSection section = markerSections.get(sectionIndex);
                                    sectionPoints.add(section.startPoint);
                                    sectionPoints.add(section.endPoint);
                                    RouteSectionWithName namedSection = new RouteSectionWithName();
                                    namedSection.startNum = section.startNum;
                                    namedSection.endNum = section.endNum;
                                    // Every section of one route carries the same bubble text as
                                    // its name.
                                    namedSection.roadName = MapSerializeUtil.stringToBytesEndNull(bubbleText);
                                    namedSections.add(namedSection);
                                }
                                // Only routes with geometry get a JSON entry and a label marker. A
                                // route with sections but no points is logged and then skipped.
                                if (plan.route != null) {
                                    routesJson = routesJson + "{\"routeId\":\"" + otherRouteId + "\",\"diffTimes\":" + diffMinutes
                                            + ",\"diffDistance\":" + diffDistance + ",\"diffTrafficLights\":" + diffLights
                                            + ",\"lable\":\"" + label + "\"},";
                                    ArrayList<LatLng> routePoints = plan.route.points;
                                    int diffTimeMinutes = (int) diffMinutes;
                                    addRouteLabelMarker(namedSections, otherRouteId, routePoints, type, diffTimeMinutes,
                                            navigationManager.isRouteCharged(otherRouteId) ? bubbleText : null, label, diffLights, diffDistance);
                                    // This marks that routesJson ends with a comma that must be
                                    // removed before closing the array.
                                    hasRouteEntry = true;
                                }
                            }
                        }
                    }
                }
                // Drop the trailing comma before closing the array
                String routesArray = (hasRouteEntry ? routesJson.substring(0, routesJson.length() - 1) : routesJson) + "]";
                // The trip id is used when the navigation flag says one is available; otherwise
                // the navigation session id is used.
                OmegaUtils.trackMultiRouteBubbles(navigationWrapper.getNavigationFlag().isTripIdAvailable()
                        ? OmegaExtParams.getTripId() : NavigationGlobal.getNavigationSessionId(),
                        navigationManager.getRouteSessionId(routeId), routesArray);
                // Type 1 selects routeIdListener, and every other type uses
                // altRouteSelectListener. This is set last, after the new bubbles exist.
                this.didiMap.getLableMarkerCallback().setOnSelectMapRouteIdListener(type == 1 ? routeIdListener : altRouteSelectListener);
            }
        }
    }

    /**
     * The value that was assigned is returned so that this setter can be used inside an
     * expression.
     */
    public static boolean setMapCenterLocked(NavigationView view, boolean locked) {
        view.mapCenterLocked = locked;
        return locked;
    }

    public static void callSetFishBoneBubbleOnly(NavigationView view, boolean z, boolean z1) {
        view.setFishBoneBubbleOnly(z, z1);
    }

    private void addRouteMarker(RouteGuidanceJniWrapper.MarkerInfo markInfo, String trafficIcon) {
        if (this.didiMap != null && markInfo != null && markInfo.position != null) {
            if (this.didiMap.getMapView() == null) {
                return;
            }

            LatLng latLng = new LatLng(markInfo.position);
            int textWidth = DisplayUtils.dip2px(didiMap.getMapView().getContext(), 7.0F);

            int textHeight = 14;
            int iconHeight = 31;
            int textMargin = 11;

            // On screens with fDensityXH of at least 1.0, the smaller text, icon and margin sizes
            // are used.
            if (BitmapUtil.fDensityXH >= 1.0F) {
                textHeight = 8;
                iconHeight = 19;
                textMargin = 8;
            }


            // The margins are ordered as left, top, right, bottom. The horizontal margin is 7dp
            // converted to pixels.
            int[] marginRect = new int[]{textWidth, textHeight, textWidth, textMargin};
            Bitmap trafficIconBitmap = markerBitmapUtil.getMarkerBitmap_V2(didiMap.getMapView().getContext(),
                    markInfo.message, 18.0F, getTrafficColor(markInfo.message), trafficIcon, iconHeight, marginRect);
            // Icons built with direction -1 are anchored at their left edge, and all others at
            // their right edge. The bottom edge always sits on the point.
            float anchorX = trafficIcon.equals(getTrafficIconName(markInfo.message, -1)) ? 0.0F : 1.0F;
            MarkerOptions markerOptions = (new MarkerOptions()).position(latLng).icon(BitmapDescriptorFactory.fromBitmap(trafficIconBitmap)).anchor(anchorX, 1.0F);
            markerOptions.title(markInfo.message);
            markerOptions.zIndex(98.0F);
            markerOptions.autoOverturnInfoWindow(false);
            markerOptions.draggable(true);
            markerOptions.setNoDistanceScale(true);
            markerOptions.is3D(false);
            // Visibility is set in the options and again on the marker, so it follows
            // multiRouteMarkerVisible.
            markerOptions.visible(this.multiRouteMarkerVisible);
            if (!markInfo.message.trim().equals("hidden")) {
                Marker oldMarker = this.didiMap.addMarker(markerOptions);
                if (oldMarker != null) {
                    oldMarker.setInfoWindowEnable(true);
                    oldMarker.setLableType(4);
                    this.labelMarkers.add(oldMarker);
                    oldMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                                // A click on a multi-route marker reports its marker id with
                                // source 6. The click is always consumed.
                                NavigationView.getNavigationWrapper(NavigationView.this).clickMapLine(markInfo.markerId, 6);
                            }
                            return true;
                        }
                    });
                    oldMarker.setVisible(this.multiRouteMarkerVisible);
                }
            }
        }
    }

    /**
     * The value that was assigned is returned so that this setter can be used inside an
     * expression.
     */
    public static boolean setCameraMoving(NavigationView view, boolean moving) {
        view.cameraMoving = moving;
        return moving;
    }

    public static boolean isFishBoneShown(NavigationView view) {
        return view.fishBoneShown;
    }

    private void addMultiRouteMarker(List<RouteGuidanceJniWrapper.MarkerInfo> multiRouterMarkerInfoList) {
        HWLog.info("nv_bubble", "addMultiRouteMarker");
        // Old multi-route markers are cleared before new ones are added. A null or empty list only
        // clears them.
        clearMultiRouteMarkers();
        if (multiRouterMarkerInfoList != null && multiRouterMarkerInfoList.size() > 0) {
            int bubbleSize = multiRouterMarkerInfoList.size();
            List<String> stringList = new ArrayList<>(bubbleSize);
            if (bubbleSize == 1) {
                // A single multi-route marker always uses direction 1.
                this.addRouteMarker(multiRouterMarkerInfoList.get(0),
                        this.getTrafficIconName((multiRouterMarkerInfoList.get(0)).message, 1));
            } else {
                for (int i = 1; i < bubbleSize; ++i) {
                    if (i == 1) {
                        // Longitude ties go to the first branch, so marker 0 gets direction 1 and
                        // marker 1 gets direction -1.
                        if (multiRouterMarkerInfoList.get(0).position.longitude <= multiRouterMarkerInfoList.get(1).position.longitude) {
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(0).message, 1));
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(1).message, -1));
                        } else {
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(0).message, -1));
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(1).message, 1));
                        }
                        this.addRouteMarker(multiRouterMarkerInfoList.get(0),
                                stringList.get(0));
                        this.addRouteMarker(multiRouterMarkerInfoList.get(1),
                                stringList.get(1));
                    } else {
                        this.addRouteMarker(multiRouterMarkerInfoList.get(i),
                                getTrafficIconName((multiRouterMarkerInfoList.get(i)).message, 1));
                    }
                }
            }
            // The collision set is passed after all markers are added, so it covers the complete
            // labelMarkers list.
            if (this.didiMap != null && this.didiMap.getLableMarkerCallback() != null) {
                this.didiMap.getLableMarkerCallback().setCollideMarkers(this.labelMarkers);
            }
        }
    }

    public static RoadNameView getRoadNameView(NavigationView view) {
        return view.roadNameView;
    }

    /**
     * The value that was assigned is returned so that this setter can be used inside an
     * expression.
     */
    public static boolean setFishBoneShown(NavigationView view, boolean fishBoneShown) {
        view.fishBoneShown = fishBoneShown;
        return fishBoneShown;
    }

    private void loadCompassHeight() {
        Context context = HWContextProvider.getContext();
        // Without a context the compass height keeps its previous value.
        if (context == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so outHeight is filled without loading any pixels.
        // Turning off scaling keeps the height in raw asset pixels before it is divided by the
        // small-screen scale.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, "hawaii_compass.png", options);
        // If the asset cannot be read, outHeight is not positive and the fixed fallback height is
        // used.
        if (options.outHeight > 0) {
            this.compassHeight = (int) (options.outHeight / NaviUtil.getSmallScreenScale());
        } else {
            this.compassHeight = 228;
        }
    }

    public static void callSwitchMJONaviMode(NavigationView view, boolean z) {
        view.switchMJONaviMode(z);
    }

    public static boolean isCompassHidden(NavigationView view) {
        return view.compassHidden;
    }

    public static MJOMemoryMonitor getMemoryMonitor(NavigationView view) {
        return view.memoryMonitor;
    }

    public static boolean isMapReady(NavigationView view) {
        return view.mapReady;
    }

    private void initCameraDisplays() {
        // The primary display and the speed-limit display are both created up front and both
        // receive this view.
        cameraDisplay = new CameraDisplay_v2(this);
        cameraDisplayBackup = new CameraLimitSpeedDisplay_v2(this);
    }
}
