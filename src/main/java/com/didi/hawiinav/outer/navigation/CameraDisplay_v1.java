/*
 * Draws navigation camera markers on the map. `showCameras` builds markers for each descriptor
 * through `createMarkers`, which picks the icon with `resolveIcon`. It registers each descriptor
 * and its markers as a `NavgationCamera` and sorts custom-icon markers into `markers` or
 * `hiddenMarkers` by on-screen overlap. `showCamera` pulls a descriptor's markers out of both
 * lists, fades them for 500 ms, then `removeMarker` deletes them and promotes hidden or dimmed
 * markers. Both lists, `cameras` and `handler` are shared state, and every delayed or posted step
 * runs on the handler's thread.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CameraDisplay_v1 implements ICameraDisplay {
    public final String nightIconName = "marker_watcher_normal_night.png";
    public final String dayIconName = "marker_watcher_normal_day.png";

    /**
     * The no-argument `Handler` binds to the Looper of the constructing thread, so that thread
     * needs a Looper and all posted work runs there.
     */
    public final Handler handler = new Handler();

    /**
     * Leaves `navigationView` and `navigationFlag` null, so `getDidiMap` returns null and
     * `createMarkers` never creates a marker.
     */
    public CameraDisplay_v1() {
    }

    public CameraDisplay_v1(INavigationView navigationLayer) {
        this(navigationLayer, null);
    }

    public CameraDisplay_v1(INavigationView navigationLayer, NavigationFlag navigationFlag) {
        this.navigationView = navigationLayer;
        this.navigationFlag = navigationFlag;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showMarker(Marker marker) {

    }

    @Override
    public void hideMarker(Marker marker) {

    }

    /**
     * Fades alpha from 1 to 0 over 500 ms, matching the 500 ms delay in `fadeOutAndRemoveLater`.
     */
    private void fadeOutMarker(Marker marker) {
        if (marker == null) return;

        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        marker.setAnimation(alpha);
        marker.startAnimation();
    }

    /**
     * Deletes the marker from the map, then makes visible again the first remaining marker not at
     * the removed position, plus every other marker sharing that first marker's position, taken
     * first from `markers` and then from `hiddenMarkers`.
     */
    private void removeMarker(Marker marker) {
        LatLng removedMarkerPos = null;
        if (marker != null) {
            removedMarkerPos = marker.getPosition();
            marker.remove();
        }

        // position of the first marker made visible again; markers at the same position are shown too
        LatLng markerPos = null;
        boolean visibleMarkerSet = false;
        // Example: removed at P, markers are A@P, B@Q, C@Q, D@R. A is skipped, B becomes the first
        // visible marker with markerPos Q, C is also restored, and D is left as is. A hidden E@Q
        // is then promoted while F@R stays hidden.
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            if (m == null) continue;

            LatLng position = m.getPosition();
            if (position != null && removedMarkerPos != null && position.equals(removedMarkerPos)) {
                continue;
            }

            if (!visibleMarkerSet) {
                m.setAlpha(1);
                m.setVisible(isViewVisible());
                visibleMarkerSet = true;
                // If the first chosen marker has a null position, markerPos stays null and no
                // further markers are matched by position.
                markerPos = position;
            }

            if (markerPos != null) {
                LatLng mp = m.getPosition();
                if (mp != null && mp.equals(markerPos)) {
                    m.setAlpha(1);
                    m.setVisible(isViewVisible());
                }
            }
        }

        // The explicit iterator lets promoted markers be removed from `hiddenMarkers` while
        // looping without a ConcurrentModificationException.
        for (Iterator<Marker> iterator = hiddenMarkers.iterator(); iterator.hasNext(); ) {
            Marker m = iterator.next();
            if (m == null) continue;

            LatLng position = m.getPosition();
            if (position != null && removedMarkerPos != null && position.equals(removedMarkerPos)) {
                continue;
            }

            if (!visibleMarkerSet) {
                m.setAlpha(1);
                m.setVisible(isViewVisible());
                // Promotion moves the marker into `markers`, so later `canPlaceMarker` checks and
                // z-index ordering take it into account.
                markers.add(m);
                iterator.remove();

                visibleMarkerSet = true;
                markerPos = position;
            } else if (markerPos != null) {
                LatLng mp = m.getPosition();
                if (mp != null && mp.equals(markerPos)) {
                    m.setAlpha(1);
                    m.setVisible(isViewVisible());

                    markers.add(m);
                    iterator.remove();
                }
            }
        }
    }

    private void fadeOutAndRemoveLater(final Marker marker) {
        if (marker == null) return;

        fadeOutMarker(marker);
        // Map removal waits until the fade ends; by then `removeCamera` has already dropped the
        // marker from both lists, so the restore loops in `removeMarker` never see it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMarker(marker);
            }
        }, 500);
    }

    /**
     * Matches cameras by descriptor `equals`. Markers leave `markers` and `hiddenMarkers` at once,
     * so they stop blocking placement before their fade finishes.
     */
    private void removeCamera(@NonNull NavigationCameraDescriptor descriptor) {
        Iterator<NavgationCamera> iterator = cameras.iterator();
        while (iterator.hasNext()) {
            NavgationCamera camera = iterator.next();
            if (camera.descriptor.equals(descriptor)) {
                for (Marker marker : camera.markers) {
                    fadeOutAndRemoveLater(marker);
                    markers.remove(marker);
                    hiddenMarkers.remove(marker);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Despite its name, this removes the registered camera whose descriptor equals the argument,
     * with a faded, delayed marker removal.
     */
    @Override
    public void showCamera(NavigationCameraDescriptor camera) {
        new StringBuilder().append("remove: ").append(camera.groupId).append(" ").append(camera.bubbleType).append(" routeid: ").append(NavigationGlobal.lastNavTime);
        removeCamera(camera);
    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameras) {
        // Null or empty input changes nothing, including z-indexes.
        if (cameras == null || cameras.size() <= 0) return;

        for (int i = 0; i < cameras.size(); i++) {
            NavigationCameraDescriptor cameraDescriptor = cameras.get(i);
            // Selected descriptors get no markers.
            if (cameraDescriptor == null || cameraDescriptor.selected) continue;

            new StringBuilder().append("add: ").append(cameraDescriptor.groupId).append(" ").append(cameraDescriptor.bubbleType);

            List<Marker> ms = createMarkers(cameraDescriptor);
            if (ms == null) continue;

            // The camera is registered before sorting, so `findCameraAtSamePosition` in later
            // iterations of this loop can see it.
            addCamera(cameraDescriptor, ms);
            // `createMarkers` may return a null element from `createNormalMarker`;
            // `hasCustomIcon(null)` is false, so the null lands in `markers` and later loops skip
            // it.
            for (Marker m : ms) {
                // Only custom-icon markers can be hidden, and only by overlapping an already
                // placed custom-icon marker, including earlier markers from this same batch.
                if (hasCustomIcon(m) && !canPlaceMarker(m)) {
                    m.setAlpha(0.5f);
                    m.setVisible(false);
                    hiddenMarkers.add(m);
                    continue;
                }

                markers.add(m);
            }
        }

        // Custom-icon markers get descending z-indexes by list position, so earlier entries draw
        // on top. For size 4, indexes 0 to 3 get 7, 6, 5 and 4, all above the 0 to 2 set at
        // creation.
        int size = markers.size();
        for (int i = 0; i < size; i++) {
            Marker m = markers.get(i);
            if (m == null) continue;
            if (hasCustomIcon(m)) {
                m.setZIndex(size - i + 3);
            }
        }
    }

    /**
     * Only swaps between the two normal icon names: true switches day to night, false switches
     * night to day. Custom icons and `hiddenMarkers` are untouched.
     */
    @Override
    public void setCameraVisible(boolean visible) {
        for (Marker m : markers) {
            if (m == null) continue;

            String iconName = m.getStrFileName();
            if (iconName == null || iconName.length() <= 0) continue;

            if (visible) {
                if (iconName.equals(dayIconName)) {
                    m.setIcon(BitmapDescriptorFactory.fromBitmap(loadBitmap(nightIconName), false));
                    m.setStrFileName(nightIconName);
                }
            } else {
                if (iconName.equals(nightIconName)) {
                    m.setIcon(BitmapDescriptorFactory.fromBitmap(loadBitmap(dayIconName), false));
                    m.setStrFileName(dayIconName);
                }
            }
        }
    }

    @Override
    public void setCameraEnlarged(final boolean enlarged) {
        // Runs later on the handler's thread and sets only markers in `markers` to the flag, so
        // hidden markers stay hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Marker m : markers) {
                    if (m == null) continue;

                    if (m.isVisible() != enlarged) {
                        m.setVisible(enlarged);
                    }
                }
            }
        });
    }

    @Override
    public void setCameraEnabled(boolean enabled) {

    }

    @Override
    public void hideCamera() {
    }

    /**
     * Removes from the map every marker in both lists and in each camera, then empties all three
     * lists. Delayed removals already posted are not cancelled.
     */
    @Override
    public void clearCameras() {
        if (markers != null) {
            for (int i = 0, size = markers.size(); i < size; i++) {
                Marker pm = markers.get(i);
                if (pm != null) {
                    pm.remove();
                }
            }
            markers.clear();
        }

        if (hiddenMarkers != null) {
            int hiddenSize = hiddenMarkers.size();
            if (hiddenSize > 0) {
                for (int i = 0; i < hiddenSize; i++) {
                    Marker marker = hiddenMarkers.get(i);
                    if (marker != null) {
                        marker.remove();
                    }
                }
            }

            hiddenMarkers.clear();
        }

        for (NavgationCamera camera : cameras) {
            camera.descriptor = null;
            for (Marker marker : camera.markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
        }

        cameras.clear();
    }

    /**
     * Pairs a descriptor with the markers created for it. The private constructor means only the
     * outer class builds one, through `addCamera`.
     */
    public class NavgationCamera {
        @NonNull
        public NavigationCameraDescriptor descriptor;
        public final List<Marker> markers = new ArrayList<Marker>();

        private NavgationCamera() {
        }
    }

    /**
     * Placed markers; their order drives the z-index in `showCameras` and the restore choice in
     * `removeMarker`.
     */
    public final List<Marker> markers = new ArrayList<Marker>();
    /**
     * Custom-icon markers held back for overlap, at alpha 0.5 and invisible, until `removeMarker`
     * promotes them.
     */
    public final List<Marker> hiddenMarkers = new ArrayList<Marker>();

    public final List<NavgationCamera> cameras = new ArrayList<NavgationCamera>();
    public final String[] emptyNames = new String[0];

    public final void addCamera(@NonNull NavigationCameraDescriptor cameraDescriptor, @NonNull List<Marker> ms) {
        NavgationCamera camera = new NavgationCamera();
        camera.descriptor = cameraDescriptor;

        camera.markers.addAll(ms);
        cameras.add(camera);
    }

    /**
     * A marker without a screen rect never counts as overlapping, so it is always placeable.
     */
    private boolean isOverlapping(Marker first, Marker second) {
        if (first == null || second == null) return false;

        Rect rect1 = first.getScreenRect();
        Rect rect2 = second.getScreenRect();

        if (rect1 == null || rect2 == null) return false;
        return Rect.intersects(rect1, rect2);
    }

    /**
     * Checks only against `markers`, skipping the same marker by case-insensitive id and skipping
     * normal-icon markers, which never block placement.
     */
    public final boolean canPlaceMarker(Marker marker) {
        if (marker == null) return false;

        int size = markers.size();
        for (int i = 0; i < size; i++) {
            Marker m = markers.get(i);
            if (m == null) continue;

            if (!marker.getId().equalsIgnoreCase(m.getId())) {
                if (hasCustomIcon(m)) {
                    if (isOverlapping(marker, m)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public final List<Marker> createMarkers(NavigationCameraDescriptor cameraDescriptor) {
        if (cameraDescriptor == null) return null;

        // Only cameras with a custom icon count as neighbours at the same point.
        NavigationCameraDescriptor samePositionCamera = findCameraAtSamePosition(cameraDescriptor);

        boolean rightSide = false;
        // This first pass sets `anchorCenter` on the descriptor (it mutates it) so the side
        // decision below can read it; `rightSide` is still false here.
        cameraDescriptor = resolveIcon(cameraDescriptor, rightSide);

        // When both icons anchor to a side, the heavier-or-equal new camera goes right. Example:
        // existing weight 2 and new 5 put the new one right; existing 5 and new 2 flip the
        // existing camera's first marker to its right icon and keep the new one left.
        if (samePositionCamera != null && !samePositionCamera.anchorCenter && !cameraDescriptor.anchorCenter) {
            if (samePositionCamera.mapPoint.equals(cameraDescriptor.mapPoint)) {
                if (samePositionCamera.weight <= cameraDescriptor.weight) {
                    rightSide = true;
                } else {
                    NavgationCamera otherCamera = findCamera(samePositionCamera);
                    if (otherCamera.markers.size() > 0) {
                        Marker m = otherCamera.markers.get(0);
                        if (m != null) {
                            m.setAnchor(0, 1);

                            NavigationCameraDescriptor descriptor = resolveIcon(samePositionCamera, true);
                            m.setIcon(BitmapDescriptorFactory.fromBitmap(loadBitmap(descriptor.fileName), false));
                            m.setStrFileName(descriptor.fileName);
                        }
                    }
                }
            }
        }

        // Second pass with the final side fixes the descriptor's `fileName`.
        cameraDescriptor = resolveIcon(cameraDescriptor, rightSide);

        String iconName = cameraDescriptor.fileName;
        boolean anchorCenter = cameraDescriptor.anchorCenter;

        DidiMap noCacheMap = getDidiMap();
        if (iconName != null && noCacheMap != null) {
            Bitmap bmp = loadBitmap(iconName);
            if (bmp == null) return null;

            // Centered icons sit on the point. A right-side anchor (0,1) puts the icon's
            // bottom-left corner on the point so it extends up and right; a left-side anchor (1,1)
            // extends up and left.
            float anchorX;
            float anchorY;
            if (anchorCenter) {
                anchorX = 0.5f;
                anchorY = 0.5f;
            } else if (rightSide) {
                anchorX = 0f;
                anchorY = 1f;
            } else {
                anchorX = 1f;
                anchorY = 1f;
            }

            List<Marker> result = new LinkedList<Marker>();
            Marker marker = noCacheMap.addMarker(new MarkerOptions().anchor(anchorX, anchorY).visible(isViewVisible()).icon(BitmapDescriptorFactory.fromBitmap(bmp, false)).zIndex(13).position(cameraDescriptor.mapPoint).setNoDistanceScale(true));
            if (null != marker) {
                // Overrides the 13 from the options: centered icons get 1 and side icons 2, above
                // the normal marker's 0.
                marker.setZIndex(anchorCenter ? 1 : 2);
                marker.setStrFileName(iconName);
                marker.setVisible(isViewVisible());
                result.add(marker);
            }

            if (!rightSide && !anchorCenter) {
                // 非居中、非右侧的图标，在点位上另外绘制一个普通电子眼 marker
                Marker normalMarker = createNormalMarker(cameraDescriptor);
                // The result may get a null element here if the normal marker fails.
                result.add(normalMarker);
            }

            // A null marker is only logged; the list may still hold the normal marker.
            if (marker == null) {
                HWLog.log("hw", "getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + noCacheMap.isDestroyed());
            } else {
                marker.setInfoWindowEnable(false);
            }
            return result;
        }

        return null;
    }

    /**
     * Adds a centered normal-icon marker at the descriptor's point with z-index 0, so side icons
     * draw above it. Any Throwable while loading the bitmap returns null.
     */
    public final Marker createNormalMarker(NavigationCameraDescriptor cameraDescriptor) {
        if (cameraDescriptor == null) return null;

        String normalIconName = getNormalIconName();

        DidiMap noCacheMap = getDidiMap();
        if (normalIconName == null || noCacheMap == null) return null;

        Bitmap bmp;
        try {
            bmp = NaviUtil.scaleBitmapBySmallScale(NavigationWrapperUtil_V2.loadBitmap(noCacheMap.getMapView().getContext(), normalIconName, true));
        } catch (Throwable e) {
            return null;
        }

        Marker marker = noCacheMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).visible(isViewVisible()).icon(BitmapDescriptorFactory.fromBitmap(bmp, false)).zIndex(13).position(cameraDescriptor.mapPoint).setNoDistanceScale(true));
        if (null != marker) {
            marker.setVisible(isViewVisible());
            marker.setStrFileName(normalIconName);
            marker.setZIndex(0);
            marker.setInfoWindowEnable(false);
        }

        if (marker == null) {
            HWLog.log("hw", "getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + noCacheMap.isDestroyed());
        }

        return marker;
    }

    /**
     * Any file name other than the two normal icons (case-insensitive) counts as custom; a null
     * name does not.
     */
    public final boolean hasCustomIcon(Marker m) {
        if (m == null) return false;

        String strFileName = m.getStrFileName();
        if (strFileName == null) return false;
        if (strFileName.equalsIgnoreCase(nightIconName)) return false;
        if (strFileName.equalsIgnoreCase(dayIconName)) return false;

        return true;
    }

    /**
     * Same rule on a descriptor's `fileName`, which is only set once `resolveIcon` has run on it.
     */
    public final boolean hasCustomIconName(NavigationCameraDescriptor camera) {
        if (camera == null) return false;

        String iconName = camera.fileName;
        if (iconName == null) return false;
        if (iconName.equalsIgnoreCase(nightIconName)) return false;
        if (iconName.equalsIgnoreCase(dayIconName)) return false;

        return true;
    }

    /**
     * Returns the first camera whose descriptor is `equals` to the argument, or null.
     */
    public final NavgationCamera findCamera(@NonNull NavigationCameraDescriptor descriptor) {
        for (NavgationCamera camera : cameras) {
            if (camera.descriptor.equals(descriptor)) {
                return camera;
            }
        }

        return null;
    }

    /**
     * Returns the first registered custom-icon descriptor at an equal `mapPoint`, or null.
     */
    public final NavigationCameraDescriptor findCameraAtSamePosition(@NonNull NavigationCameraDescriptor descriptor) {
        for (NavgationCamera camera : cameras) {
            if (camera.descriptor.mapPoint.equals(descriptor.mapPoint)) {
                if (hasCustomIconName(camera.descriptor)) {
                    return camera.descriptor;
                }
            }
        }

        return null;
    }

    /**
     * Writes `fileName` and `anchorCenter` into the given descriptor and returns that same object.
     * Any eyeType not listed takes the default centered normal icon.
     */
    public final NavigationCameraDescriptor resolveIcon(NavigationCameraDescriptor camera, boolean rightSide) {
        String iconName;
        boolean anchorCenter = true;
        switch (camera.eyeType) {
            case 1:
            case 2:
            case 8:
            default: {
                anchorCenter = true;
                iconName = getNormalIconName();
            }
            break;

            case 5:
                anchorCenter = false;
                iconName = rightSide ? "marker_watcher_bus_right.png" : "marker_watcher_bus.png";
                break;

            case 7:
                anchorCenter = false;
                iconName = rightSide ? "marker_watcher_emergency_right.png" : "marker_watcher_emergency.png";
                break;

            case 6:
                anchorCenter = false;
                iconName = rightSide ? "marker_watcher_single_right.png" : "marker_watcher_single.png";
                break;

            case 9:
            case 10:
            case 11:
            case 12: {
                anchorCenter = false;
                iconName = rightSide ? "marker_watcher_range_right.png" : "marker_watcher_range.png";
            }
            break;

            case 3: {
                anchorCenter = false;
                // Types 3 and 4 build the name from `speed`: speed 60 gives "marker_speed_60.png",
                // or "marker_speed_right_60.png" on the right side. A missing asset makes
                // `loadBitmap` return null, and `createMarkers` then returns null.
                iconName = rightSide ? "marker_speed_right_" + camera.speed + ".png" : "marker_speed_" + camera.speed + ".png";
            }
            break;

            case 4: {
                anchorCenter = false;
                iconName = rightSide ? "marker_speed_right_" + camera.speed + ".png" : "marker_speed_" + camera.speed + ".png";
            }
            break;
        }

        camera.fileName = iconName;
        camera.anchorCenter = anchorCenter;
        return camera;
    }

    public final String getNormalIconName() {
        if (isNightMode()) {
            return nightIconName;
        }

        return dayIconName;
    }

    /**
     * True only when a flag is set and its `isRouteChanged` returns true.
     */
    public final boolean isNightMode() {
        return navigationFlag != null && navigationFlag.isRouteChanged();
    }

    /**
     * Without a view, every marker is created and restored invisible.
     */
    private boolean isViewVisible() {
        return navigationView != null && navigationView.isMarkerVisible();
    }

    private DidiMap getDidiMap() {
        return navigationView != null ? navigationView.getDidiMap() : null;
    }

    /**
     * Loads the asset with the map view's context and scales it; a missing map or any Throwable
     * yields null.
     */
    private Bitmap loadBitmap(String iconName) {
        DidiMap noCacheMap = getDidiMap();
        if (noCacheMap == null) return null;

        try {
            return NaviUtil.scaleBitmapBySmallScale(NavigationWrapperUtil_V2.loadBitmap(noCacheMap.getMapView().getContext(), iconName, true));
        } catch (Throwable e) {
            return null;
        }
    }

    public INavigationView navigationView = null;
    public NavigationFlag navigationFlag;
}
