package com.didi.hawiinav.outer.navigation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarUpdater;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.util.CrashTryCatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NavigationView implements INavigationView {
    public final String TAG;

    public NavInternalOverlayCallback overlayCallback;

    public static class IllegalParkMsg {
        public long routeId;

        public int eventId;

        public int showType;

        public int startCoorIdx;
        public float startOffsetRate;

        public LatLng startPos;

        public int endCoorIdx;

        public float endOffsetRate;

        public LatLng endPos;

        public int iconCoorIdx;

        public LatLng iconPos;

        public Marker iconMarker;

        public LatLng iconLastPos;

        private IllegalParkMsg() {}

        @Override
        public String toString() {
            return "IllegalParkMsg{" +
                    "routeId=" + routeId +
                    ", eventId=" + eventId +
                    ", showType=" + showType +
                    ", startCoorIdx=" + startCoorIdx +
                    ", startPos=" + startPos +
                    ", endCoorIdx=" + endCoorIdx +
                    ", endPos=" + endPos +
                    ", iconCoorIdx=" + iconCoorIdx +
                    ", iconPos=" + iconPos +
                    ", iconLastPos=" + iconLastPos +
                    ", iconMarker=" + iconMarker +
                    ", startOffsetRate=" + startOffsetRate +
                    ", endOffsetRate=" + endOffsetRate +
                    '}';
        }
    }

    // Grows the walked part of the route polyline up to the latest car position, on the main thread.
    public class NavWalkingCarUpdater implements NavCarUpdater {
        public static final float maxOffset = 0.1F;

        public int lastIndex = 0;

        public int maxIndex = 0;

        /**
         * Runs on the main looper so that polyline edits happen on the UI thread, whatever thread
         * update() is called from. Any exception is swallowed, so one bad fix never breaks later
         * updates.
         */
        public Handler updateHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = msg.arg1;
                    LatLng latlng = (LatLng) msg.obj;
                    if (latlng == null) return;
                    // Drop the update when no max index has been set yet and the point is past the
                    // start, or when the index is negative; without a max index the search could
                    // run to a later segment than the route allows.
                    if ((maxIndex == 0 && index > 0) || index < 0) {
                        return;
                    }

                    // Updates that arrive before a route polyline exists are dropped and not
                    // queued.
                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                        int findIndex = findNearestIndex(index, latlng);
                        // A match on the last route point is accepted only when the car sits
                        // exactly on it, since no following segment exists to test the point
                        // against.
                        if (findIndex == NavigationView.getRouteLocations(NavigationView.this).size() - 1
                                && !latlng.equals(NavigationView.getRouteLocations(NavigationView.this).get(findIndex))) {
                            return;
                        }

                        if ((findIndex + 1) < NavigationView.getRouteLocations(NavigationView.this).size()) {
                            LatLng cur = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(findIndex);
                            LatLng next = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(findIndex + 1);
                            // The point must lie on the chosen segment; otherwise the walked
                            // polyline would get a vertex off the route and draw a visible kink.
                            if (!isPointNearSegment(cur, next, latlng)) {
                                return;
                            }
                        }
                        // lastIndex only ever holds a segment that passed the check above, so
                        // later searches resume from a known good position.
                        lastIndex = findIndex;

                        NavigationView.getRoutePolyline(NavigationView.this).insertPoint(lastIndex, latlng);
                    }
                } catch (Exception e) {
                }
            }
        };

        private NavWalkingCarUpdater() {}

        /**
         * Only lastIndex is cleared; maxIndex keeps its highest value.
         */
        public synchronized void reset() {
            lastIndex = 0;
        }

        /**
         * Searches forward from the larger of lastIndex and the caller's index, never backward, so
         * the walked line cannot shrink. The search stops below maxIndex. If no segment matches,
         * the start index is returned without any check; the handler then rejects it with its own
         * segment test.
         */
        private int findNearestIndex(int i, LatLng latlng) {
            int index = Math.max(lastIndex, i);
            if (index < 0) index = 0;
            if (index >= NavigationView.getRouteLocations(NavigationView.this).size()) {
                return NavigationView.getRouteLocations(NavigationView.this).size() - 1;
            }

            // maxIndex is clamped to the last valid point, so get(index + 1) below stays in
            // bounds, because index stays below maxIndex.
            if (maxIndex >= NavigationView.getRouteLocations(NavigationView.this).size()) {
                maxIndex = NavigationView.getRouteLocations(NavigationView.this).size() - 1;
            }

            for (; index < maxIndex; index++) {
                // This guard stops the read past the end for the last point.
                if (index == NavigationView.getRouteLocations(NavigationView.this).size() - 1) return index;
                if (NavigationView.getRouteLocations(NavigationView.this).size() <= 0) {
                    return index;
                }
                LatLng cur = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(index);
                LatLng next = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(index + 1);
                if (isPointNearSegment(cur, next, latlng)) {
                    return index;
                }
            }

            return Math.max(lastIndex, i);
        }

        // The target lies on the segment when going through it is barely longer than the segment itself.
        private boolean isPointNearSegment(LatLng start, LatLng end, LatLng target) {
            if (start == null || end == null) {
                return false;
            }
            double segmentLen = TransformUtil.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude);
            double d = TransformUtil.distanceBetween(start.latitude, start.longitude, target.latitude, target.longitude);
            double d2 = TransformUtil.distanceBetween(target.latitude, target.longitude, end.latitude, end.longitude);

            // 0.2 is an absolute tolerance, so on long segments it allows only a very small
            // sideways offset from the line.
            return Math.abs(segmentLen - d - d2) < 0.2F;
        }

        @Override
        public void update(int i, int nearestIndex, LatLng point, boolean isAdd) {
            // Only the index i and the point are forwarded; nearestIndex and isAdd are ignored.
            Message msg = new Message();
            msg.arg1 = i;
            msg.obj = point;
            updateHandler.sendMessage(msg);
        }

        /**
         * maxIndex only grows. Zero and smaller values are ignored, so a reset() never lowers it.
         */
        public synchronized void updateMaxIndex(int index) {
            if (index == 0 || (index < maxIndex)) {
                return;
            }
            maxIndex = index;
        }

        /**
         * Seeds the walked polyline with the first route point so that later inserts have an
         * origin to extend from.
         */
        public synchronized void insertStartPoint() {
            try {
                if (NavigationView.getRoutePolyline(NavigationView.this) != null
                        && NavigationView.getRouteLocations(NavigationView.this) != null
                        && NavigationView.getRouteLocations(NavigationView.this).size() > 0) {
                    NavigationView.getRoutePolyline(NavigationView.this)
                            .insertPoint(0, (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(0));
                }

            } catch (Exception e) {
                CrashTryCatcher.report(e);
            }
        }

    }

    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;

    public DidiMap didiMap;

    public final BestView bestView;


    public long accidentEventId;

    /**
     * type 0 adds a bubble, type 1 updates the current one, and type 2 clears all block bubble
     * state. navTrafficSection is read for logging before the type check, so it must be non-null
     * even for type 2.
     */
    public final void processBlockBubble(final int type, NavTrafficSection navTrafficSection) {
        if (didiMap == null || navigationManager == null) {
            return;
        }


        final LableMarkerManager_v3 lableMarkerManager = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
        HWLog.info("blockBubble", "processNewBlockBubble showType = " + type + ", isFromMapEngine = " + navTrafficSection.isFromMapEngine());
        long routeId = navigationManager.getCurrentRouteId();
        // The flag is cleared here and set only at the end of the clear path. A pending thumbnail
        // callback that sees it set is dropped, so a late download cannot bring back a bubble that
        // was removed.
        blockBubbleUpdating = false;
        if (type == 2) {
            ((DidiMapExt) getDidiMap()).setBlockInfo(2, routeId, null, null);
            lableMarkerManager.removeBlockBubble();
            bubbleZIndex = 0;
            trafficSectionMap.clear();
            currentTrafficSection = null;
            lastCount = -1;
            lastDistance = -1;
            if (dataHolder != null) {
                Object tag = dataHolder.getVal();
                if (tag != null) {
                    // Cancels the in-flight thumbnail download tied to the last request's tag.
                    AsyncNetUtils.cancel(tag);
                }
                dataHolder = null;
            }
            blockBubbleUpdating = true;
            return;
        }

        if (type == 1) {
            if (currentTrafficSection == null) {
                HWLog.info("processNewBlockBubble", "return because currentNavTrafficSection == null");
                return;
            }

            // Updates that do not come from the map engine only refresh distance and time. They
            // are written into the stored section so that its geometry, icon and parameters are
            // kept.
            if (!navTrafficSection.isFromMapEngine()) {
                lastDistance = navTrafficSection.getDistance();
                lastCount = navTrafficSection.getTime();
                currentTrafficSection.setDistance(lastDistance);
                currentTrafficSection.setTime(lastCount);
                navTrafficSection = currentTrafficSection;
            } else {
                currentTrafficSection = navTrafficSection;
            }

        } else {
            currentTrafficSection = navTrafficSection;
        }

        List<LatLng> pointList = navigationManager.getRoutePoints();
        // The end index must fall inside the route points; otherwise nothing is drawn. This also
        // bounds the getStartNum lookup below when startNum is at most endNum.
        if (pointList != null && pointList.size() > navTrafficSection.getEndNum()) {

            String description = navTrafficSection.getDistance() + "_" + navTrafficSection.getTime();
            if (navTrafficSection.getTrafficSectionType() == 1) {
                description = description + "_" + navTrafficSection.getAccidentInfo();
                // A type 1 section replaces the separate accident bubble, so that bubble is
                // removed and its id reset to -1.
                bubbleDelegate.removeBubble3(accidentEventId);
                accidentEventId = -1;
            } else if (navTrafficSection.getTrafficSectionType() == 3) {
                description = description + "_学校附近";
            } else if (navTrafficSection.getTrafficSectionType() == 4) {
                description = description + "_医院附近";
            }
            HWLog.info("processNewBlockBubble", "new blockBubble startNum = " + navTrafficSection.getStartNum() + ", routeId = " + routeId + ", blockInfo = " + description + ", bubbleId = " + navTrafficSection.getEventId());

            TextLableOnRoute lableOnRoute = new TextLableOnRoute();
            LatLng latLng;
            if (navTrafficSection.getFlexibleStartPoint() != null) {
                latLng = navTrafficSection.getFlexibleStartPoint();
            } else {
                latLng = pointList.get(navTrafficSection.getStartNum());
            }
            lableOnRoute.position.x = latLng.longitude;
            lableOnRoute.position.y = latLng.latitude;
            lableOnRoute.name = description;
            lableOnRoute.type = 5;
            lableOnRoute.eventId = navTrafficSection.getEventId();
            // The accident callback fires only when the section type changes, and never for types
            // 0 or 5. Repeated updates of the same type do not fire it again.
            if (bubbleZIndex != navTrafficSection.getTrafficSectionType()
                    && navTrafficSection.getTrafficSectionType() != 0
                    && navTrafficSection.getTrafficSectionType() != 5
            ) {
                MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
                if (mapTrafficIcon == null) {
                    mapTrafficIcon = new MapTrafficIcon();
                    navTrafficSection.setMapTrafficIcon(mapTrafficIcon);
                }
                mapTrafficIcon.setBlockBubbleStatus(navTrafficSection.getTrafficSectionType());
                mapTrafficIcon.setBlockType(1);

                navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
            }

            bubbleZIndex = navTrafficSection.getTrafficSectionType();
            final BlockBubbleSetting setting = new BlockBubbleSetting(lableOnRoute, null, navTrafficSection.getTrafficSectionType(), navTrafficSection.getMapTrafficIcon(), navTrafficSection.getBlockBubbleParam());

            // Type 5 bubbles need their first thumbnail. The bubble is added only once the image
            // is cached; otherwise a download is started, and the callback adds or updates the
            // bubble.
            if (navTrafficSection.getTrafficSectionType() == 5) {

                if (setting.blockBubbleParam != null && setting.blockBubbleParam.thumbUrl.size() > 0) {
                    String imageUrl = setting.blockBubbleParam.thumbUrl.get(0);
                    Bitmap bitmapCache = BitmapUtil.loadBitmapFromCache(imageUrl);
                    if (bitmapCache == null && !BitmapUtil.isDownloadingBitmap(imageUrl)) {
                        HWLog.info("blockBubble", "new load block thumbImg = " + imageUrl);
                        BitmapUtil.loadBitmapFromUrl(imageUrl, new BitmapUtil.ImageLoadListener() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                if (blockBubbleUpdating) {
                                    return;
                                }
                                if (type == 0) {
                                    lableMarkerManager.addBlockBubble(setting);
                                } else if (type == 1) {
                                    lableMarkerManager.updateBlockBubble(setting);
                                }
                            }
                        }, 2000, dataHolder = new DataHolder<>());
                        return;
                    } else if (bitmapCache == null && BitmapUtil.isDownloadingBitmap(imageUrl)) {
                        HWLog.info("blockBubble", "return because bitmapCache == null && BitmapUtil.isDownloadingBitmap(thumbUrl)");
                        return;
                    }
                }
            }

            switch (type) {
                case 0:
                    lableMarkerManager.addBlockBubble(setting);
                    break;
                case 1:
                    lableMarkerManager.updateBlockBubble(setting);
                    break;
            }

        }
    }

    public int mapMode;

    public int displayState;

    public int bubbleZIndex;

    public PointF anchorPoint2;

    public double viewScale;

    public boolean blockBubbleShown;

    public final Handler handler;

    public final NavBubbleDelegate bubbleDelegate;

    public static class OverlayStatus {
        public boolean routeVisible = true;
        public boolean carVisible = true;
        public boolean routeVisible2 = true;
        public boolean bubbleVisible = true;
        public int displayMode = 1;
        public boolean hidden = false;
        public boolean compassVisible = true;
        public boolean labelVisible = true;
        public boolean bubbleVisible2 = true;
        public boolean destVisible = true;

        public boolean locked = false;
        public boolean overlayVisible = true;

        private OverlayStatus() {}
    }

    public final OverlayStatus overlayStatus;

    public final DayDarkResourcesHolder dayDarkHolder;

    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;

    @Override
    public void setUseDefaultRes(boolean useDefault) {
    }

    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    @Override
    public void setShowNaviBar(boolean showNaviBar) {
    }

    public boolean followCar;

    public int zoomLevel;

    public boolean dynamicBubbleVisible;

    @Override
    public void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> removeList) {
        zoomToLeftRouteInner(pointList, removeList, navigationWrapper.getNavigationFlag().getNaviMode() == 1);
    }

    @Override
    public void zoomToLeftRoute2D() {

        LatLngBounds bounds = computeRouteBounds(null);
        // An all-zero bounds is treated as empty, and the method falls back to getRouteBounds.
        if (bounds == null || (bounds.southwest.latitude == 0 && bounds.southwest.longitude == 0 && bounds.northeast.latitude == 0 && bounds.northeast.longitude == 0)) {
            bounds = getRouteBounds(null);
        }
        if (bounds != null) {
            zoomToBounds(bounds);
        }
    }

    @Override
    public void notifyTrafficDialogShow(long eventId, boolean show) {

    }

    @Override
    public void zoomAndOverview(List<IMapElement> mapElementList, int paddingWidth, int rightPadding, int topPadding, int bottomPadding) {
        // didiMap is used without a null check, so this must not be called before the map is set.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                didiMap.calculateZoomToSpanLevel(mapElementList, null, paddingWidth, topPadding, rightPadding, bottomPadding));
        didiMap.animateCamera(update);
    }

    @Nullable
    public DataHolder<Object> dataHolder;

    public boolean blockBubbleUpdating;

    @Override
    public void zoomToNaviRoute() {
        HWLog.info("hw", "zoomToNaviRoute");
        // The camera is fitted to the via points only while dynamic bubbles are visible.
        if (!dynamicBubbleVisible) return;
        Route route = navigationManager.getCurrentRoute();
        if (route == null) return;
        if (didiMap == null) return;

        ArrayList<LatLng> pointList = route.viaPoints;
        if (pointList == null) return;
        final int len = pointList.size();
        if (len <= 0) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < len; i++) {
            final LatLng ll = pointList.get(i);
            if (ll == null) continue;
            boundsBuilder.include(new LatLng(ll));
        }
        LatLng carPoint = getCarPosition();
        // A 0,0 car position is treated as unknown and left out of the bounds.
        if (carPoint != null && (carPoint.latitude != 0 || carPoint.longitude != 0)) {
            boundsBuilder.include(carPoint);
        }

        zoomToBounds(boundsBuilder.build());
    }

    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;

    public int lastCount;

    public int lastDistance;

    @Nullable
    public NavTrafficSection currentTrafficSection;

}
