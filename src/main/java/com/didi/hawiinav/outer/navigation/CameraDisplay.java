/*
 * Shows road camera markers on the map during navigation and keeps them from covering each other.
 * showCameras turns each descriptor into a marker. The icon is chosen from eye type and speed, the
 * bubble side from list position and weight, and bitmaps are cached. Each descriptor is stored
 * with its marker in cameras. Map gesture, camera-change and scale listeners call refreshMarkers.
 * That first hides lower-priority overlaps, then re-shows hidden markers that are no longer
 * blocked. Type-1 bubbles also give way to outside markers registered through showMarker. All map
 * access goes through navigationView, so with no view nothing is drawn.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.MapGestureListenerAdapter;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraDisplay implements ICameraDisplay {

    public static final String TAG = "CameraDisplay";

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds this
     * object; used for the delayed removal after a fade.
     */
    public final Handler handler = new Handler();

    /**
     * The only source of the map instance; when null, getMapInstance returns null and no marker is
     * created.
     */
    public INavigationView navigationView = null;


    /**
     * Set only by setCameraEnlarged; while false, refreshMarkers and the scale listener do
     * nothing.
     */
    public boolean visible;
    public boolean hidden;

    /**
     * Guards against registering the gesture listener twice; reset by removeGestureListener.
     */
    public boolean gestureListenerAdded;


    public CameraDisplay(INavigationView navigationView) {
        this.navigationView = navigationView;
    }

    public CameraDisplay() {

    }

    /**
     * Pairs a camera descriptor with the marker drawn for it. The private constructor limits
     * creation to this class, through addCameraEntry.
     */
    public class NavgationCamera {
        public @NonNull
        NavigationCameraDescriptor descriptor;
        public @NonNull
        Marker marker;

        private NavgationCamera() {
        }
    }

    // 当前显示的camera及其marker
    public final List<NavgationCamera> cameras = new ArrayList<>();

    // 需要避让的外部marker集合
    public List<Marker> markers = new CopyOnWriteArrayList<>();

    public boolean scaleListenerAdded = false;

    private static final String ICON_BUBBLE_BG = "camera_bubble_bg.png";
    private static final String ICON_BUBBLE_BG_R = "camera_bubble_bg_right.png";

    private static final String ICON_DEFAULT = "camera_default.png";  // 默认
    private static final String ICON_DEFAULT_BUBBLE = "camera_icon_default.png";   // 默认 气泡
    private static final String ICON_RED_LIGHT = "camera_red_light.png";   // 闯红灯
    /**
     * Prefix for speed icons; for example, speed 60 gives "camera_speed_60.png".
     */
    private static final String ICON_SPEED_PREFIX = "camera_speed_";  // 测速
    private static final String ICON_SPEED_PREFIX_BUBBLE = "camera_speed_icon_";  // 测速 气泡
    private static final String ICON_EMERGENCY = "camera_emergency.png";     // 应急车道
    private static final String ICON_BUS = "camera_bus.png";   // 公交车道
    private static final String ICON_SINGLE_LINE = "camera_single.png";
    private static final String ICON_NONE_MOTOR_WAY = "camera_none_motor_way.png";    // 非机动车道

    private static final String ICON_NONE = "camera_speed_none.png";  // 无测速
    private static final String ICON_NONE_BUBBLE = "camera_speed_icon_none.png";  // 无测速 气泡

    /**
     * Bubble side, used both to pick the background and as part of the icon cache key.
     */
    private static final int BUBBLE_LEFT = 0;
    private static final int BUBBLE_RIGHT = 1;

    // 气泡背景图
    public Bitmap bubbleBgLeft;
    public Bitmap bubbleBgRight;

    /**
     * Loaded lazily; stays null while the map is unavailable, so a later call tries again.
     */
    public final Bitmap getBubbleBgLeft() {
        if (bubbleBgLeft == null) {
            bubbleBgLeft = loadBitmap(ICON_BUBBLE_BG);
        }
        return bubbleBgLeft;
    }

    public final Bitmap getBubbleBgRight() {
        if (bubbleBgRight == null) {
            bubbleBgRight = loadBitmap(ICON_BUBBLE_BG_R);
        }
        return bubbleBgRight;
    }

    // 气泡显示 由气泡背景 + icon 构成
    public final Bitmap buildBubbleIcon(String iconName, int bubbleType) {
        // Any bubble side other than BUBBLE_LEFT uses the right-hand background.
        Bitmap bubbleBg = bubbleType == BUBBLE_LEFT ? getBubbleBgLeft() : getBubbleBgRight();
        Bitmap strBitmap = loadBitmap(iconName);
        return BitmapUtil.combineBitmap(bubbleBg, strBitmap);
    }

    /**
     * With the default sizeOf, androidx LruCache counts entries, so up to 10 icons are kept and
     * the least recently used is evicted first.
     */
    public LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);


    /**
     * Base z-index given to newly shown type-0 camera markers in showCameras.
     */
    private static final int CAMERA_Z = 3;


    // 当前相机状态
    public float currentZoom;
    public float currentBearing;
    public float currentTilt;


    public boolean cameraListenerAdded = false;


    // 地图手势监听 在 移动结束后 刷新marker
    public final MapGestureListener mapGestureListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            refreshMarkers();
        }
    };

    // 地图相机变化监听
    public final DidiMap.OnCameraChangeListener cameraChangeListener = new DidiMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // At most one of zoom, bearing and tilt is recorded per callback, tested in that
            // order, and a zero value is ignored. For example, if zoom goes 15→16 and bearing also
            // changes, only currentZoom is updated now; the bearing is taken on a later callback
            // if it still differs.
            float zoom = cameraPosition.zoom;
            float bearing = cameraPosition.bearing;
            float tilt = cameraPosition.tilt;

            if ((currentZoom != zoom) && zoom != 0) {
                currentZoom = zoom;
                hideCamera();
            } else if ((currentBearing != bearing) && bearing != 0) {
                currentBearing = bearing;
                hideCamera();
            } else if ((currentTilt != tilt) && tilt != 0) {
                currentTilt = tilt;
                hideCamera();
            }
        }
    };

    // 地图缩放监听，缩放级别变化时刷新marker
    public final OnMapScaleChangedListener scaleChangedListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType type) {
            if (!visible) {
                return;
            }

            DidiMap map = getMapInstance();
            if (map != null) {
                float zoom = map.getCameraPosition().zoom;

                if (zoom != 0 && currentZoom != zoom) {
                    currentZoom = zoom;
                    refreshMarkers();
                }
            }
        }
    };


    // 地图上的camera可能多个叠加,刷新
    public final void refreshMarkers() {
        if (!visible) {
            return;
        }

        hideOverlappingMarkers();
        showNonOverlappingMarkers();
    }

    // 判断两个marker是否叠加
    public final boolean markersOverlap(Marker marker1, Marker marker2) {
        if (marker1 == null || (marker2 == null && marker1.getId().equalsIgnoreCase(marker2.getId()))) {
            return false;
        }

        // Compares on-screen rectangles. A marker whose rectangle is unavailable counts as not
        // overlapping.
        Rect rect1 = marker1.getScreenRect();
        Rect rect2 = marker2.getScreenRect();


        if (rect1 == null || rect2 == null) {
            return false;
        }

        // Rect.intersects needs real overlap; rectangles that only share an edge do not count.
        return Rect.intersects(rect1, rect2);
    }


    // 判断marker是否与可见的marker集合overlap
    public final boolean overlapsVisibleMarker(Marker marker) {
        // Only visible entries of the outside marker list block a camera; the loop stops at the
        // first overlap.
        if (markers == null) {
            return false;
        }
        boolean hasOverlap = false;

        // The copy-on-write list is iterated as a snapshot, so showMarker or hideMarker calls
        // during the loop do not change this pass.
        for (Marker marker1 : markers) {
            if (marker1 == null) {
                continue;
            }

            if (marker1.isVisible() && markersOverlap(marker, marker1)) {
                hasOverlap = true;
                break;
            }
        }

        return hasOverlap;
    }


    // 隐藏与高优先级marker重叠的marker
    public final void hideOverlappingMarkers() {

        // Visibility is decided by priority: of two overlapping visible markers of the same
        // displayType with different priorities, the one with the lower priority value stays.
        for (int i = 0; i < cameras.size(); i++) {
            NavgationCamera navgationCamera = cameras.get(i);
            if (navgationCamera == null) {
                continue;
            }

            NavigationCameraDescriptor cameraDescriptor = navgationCamera.descriptor;
            int bubleType = cameraDescriptor.bubbleType;
            int groupPriority = cameraDescriptor.weight;   // 该marker 在每type下的分组优先级

            Marker marker = navgationCamera.marker;
            if (marker == null || !marker.isVisible()) {
                continue;
            }

            // A type-1 bubble that covers a visible outside marker is hidden before any
            // camera-to-camera comparison.
            if (bubleType == 1 && overlapsVisibleMarker(marker)) {
                marker.setVisible(false);
                continue;
            }

            // Compares only with later entries of the same bubble type and a different weight, so
            // overlapping markers with equal weights both stay.
            for (int j = i + 1; j < cameras.size(); j++) {
                NavgationCamera tmp = cameras.get(j);
                if (tmp == null) {
                    continue;
                }

                NavigationCameraDescriptor tmpDescr = tmp.descriptor;
                if (tmpDescr.bubbleType != bubleType) {
                    continue;
                }

                if (groupPriority == tmpDescr.weight) {
                    continue;
                }

                Marker lowMarker = tmp.marker;
                if (lowMarker == null || !lowMarker.isVisible()) {
                    continue;
                }

                if (markersOverlap(marker, lowMarker)) {
                    // Example: weights 2 and 5 overlap, so the weight-5 marker is hidden. If the
                    // current marker has the larger weight, it is hidden and the inner loop stops.
                    if (tmpDescr.weight > groupPriority) {
                        lowMarker.setVisible(false);
                    } else {
                        marker.setVisible(false);
                        break;
                    }
                }
            }

        }
    }

    public final Bitmap getCachedIcon(int type, String iconName, int bubbleType) {
        // For example, type 0, "camera_icon_default.png" and side 1 give the key
        // "0camera_icon_default.png1".
        String key = type + iconName + bubbleType;

        Bitmap value = bitmapCache.get(key);

        if (value != null) {
            return value;
        }

        // Type 0 icons are drawn on a bubble background. Other types use the plain icon file.
        switch (type) {
            case 0: // bubble
                value = buildBubbleIcon(iconName, bubbleType);
                break;
            default:
                value = loadBubbleBitmap(iconName);
        }


        // Failed loads are not cached, so the next request tries again.
        if (value == null) {
            return null;
        }

        bitmapCache.put(key, value);

        return value;
    }


    // 选择icon名称
    public final String selectIconFileName(NavigationCameraDescriptor descriptor) {
        // Used for non-zero bubble types, and only eye types 3 and 4 get a speed icon. A speed
        // that is a positive multiple of 5 names its icon, e.g. 60 gives
        // "camera_speed_icon_60.png". Speeds such as 62 or 0 fall back to the no-speed icon.
        int cameraType = descriptor.eyeType;   // 摄像头真实类型
        String fileName;

        if (cameraType != 3 && cameraType != 4) {
            fileName = ICON_DEFAULT_BUBBLE;
        } else {
            int speed = descriptor.speed;  // 测速
            fileName = (speed > 0 && speed % 5 == 0) ? ICON_SPEED_PREFIX_BUBBLE + descriptor.speed + ".png" : ICON_NONE_BUBBLE;
        }
        return fileName;
    }


    // 选择icon名称
    public final String selectCameraIconName(NavigationCameraDescriptor descriptor) {
        // Used for bubble type 0. Speed types 3 and 4 follow the same multiple-of-5 rule as the
        // bubble variant, and unknown types get the default icon.
        int type = descriptor.eyeType;
        String fileName;

        switch (type) {
            case 1:
                fileName = ICON_RED_LIGHT;
                break;
            case 3:
            case 4:
                int speed = descriptor.speed;  // 测速
                fileName = (speed > 0 && speed % 5 == 0) ? ICON_SPEED_PREFIX + descriptor.speed + ".png" : ICON_NONE;
                break;
            case 5:
                fileName = ICON_BUS;      // 公交
                break;
            case 6:
                fileName = ICON_SINGLE_LINE;
                break;
            case 7:
                fileName = ICON_EMERGENCY;      // 应急车道
                break;
            case 8:
                fileName = ICON_NONE_MOTOR_WAY;   // 非机动车道
                break;
            default:
                fileName = ICON_DEFAULT;
        }

        return fileName;
    }


    public final Bitmap loadBubbleBitmap(String fileName) {
        return loadBitmap(fileName);
    }


    // 加载Bitmap
    public final Bitmap loadBitmap(String fileName) {
        // Needs the map view's context to load assets, so without a map nothing loads.
        DidiMap map = getMapInstance();
        if (map == null) {
            return null;
        }

        Bitmap bitmap = null;
        // Any Throwable from loading or scaling yields null, so callers only need to check for
        // null.
        try {
            Context context = map.getMapView().getContext();
            bitmap = NavigationWrapperUtil_V2.loadBitmap(context, fileName, true);
            bitmap = NaviUtil.scaleBitmapBySmallScale(bitmap);
        } catch (Throwable e) {
            bitmap = null;
        }

        return bitmap;
    }


    // 创建基础marker
    public final Marker createMarker(NavigationCameraDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }

        // Layout value written earlier by assignMarkerLayout.
        int bbServiceMode = descriptor.curDirection;  // 气泡位置

        float anchorY = 0.5F;
        float anchorX = 0.5F;

        int type = descriptor.bubbleType;
        String fileName;

        fileName = (type == 0) ? selectCameraIconName(descriptor) : selectIconFileName(descriptor);

        // The chosen file name is written back into the descriptor even when no marker ends up
        // being created.
        descriptor.fileName = fileName;    // 渲染名称

        DidiMap map = getMapInstance();
        if (fileName == null || map == null) {
            return null;
        }

        int zIndex = 13;

        Bitmap bitmap;
        // Side 1 uses the right background anchored at its bottom-right corner, and side 2 the
        // left background anchored bottom-left. Any other value keeps the centre anchor and drops
        // the z-index from 13 to 1.
        switch (bbServiceMode) {
            case 1:
                bitmap = getCachedIcon(type, fileName, BUBBLE_RIGHT);
                anchorY = 1;
                anchorX = 1;
                break;
            case 2:
                bitmap = getCachedIcon(type, fileName, BUBBLE_LEFT);
                anchorY = 1;
                anchorX = 0;
                break;
            default:
                bitmap = getCachedIcon(type, fileName, BUBBLE_LEFT);
                zIndex = 1;
        }

        if (bitmap == null) {
            return null;
        }

        // The initial visibility follows the view's camera-marker switch, and the marker keeps a
        // fixed size on screen while zooming.
        Marker marker = map.addMarker(new MarkerOptions()
                .anchor(anchorX, anchorY)
                .visible(canShowMarkers())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap, false))
                .zIndex(zIndex)
                .position(descriptor.mapPoint)
                .setNoDistanceScale(true)
                .setCollideRouteLableBubble(true));

        if (marker != null) {
            marker.setInfoWindowEnable(false);
            marker.setStrFileName(fileName);
            // Visibility is applied again after the marker is added.
            marker.setVisible(canShowMarkers());
        }

        return marker;
    }

    public final boolean canShowMarkers() {
        return navigationView != null && navigationView.isCameraMarkerVisible();
    }


    // 添加缩放监听
    public final void addScaleListener() {
        // Registration goes through the extended map interface, hence the cast.
        if (!scaleListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                ((DidiMapExt) didiMap).addScaleChangeListener(scaleChangedListener);
            }
            scaleListenerAdded = true;
        }
    }

    // 添加地图camera change监听
    public final void addCameraChangeListener() {
        if (!cameraListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                didiMap.setOnCameraChangeListener(cameraChangeListener);
            }
        }

        cameraListenerAdded = true;
    }

    // 添加手势监听
    public final void addGestureListener() {
        if (!gestureListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                didiMap.addMapGestureListener(mapGestureListener);
            }
        }

        gestureListenerAdded = true;
    }


    // 移除缩放监听
    public final void removeScaleListener() {
        if (scaleListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                ((DidiMapExt) didiMap).removeScaleChangeListener(scaleChangedListener);
            }
            scaleListenerAdded = false;
        }
    }

    // 移除地图camera change监听
    public final void removeCameraChangeListener() {
        // Clears the map's camera-change listener by setting it to null.
        if (cameraListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                didiMap.setOnCameraChangeListener(null);
            }
            cameraListenerAdded = false;
        }

    }


    /**
     * The entry is appended, so list order is creation order, and the overlap passes compare
     * entries in that order.
     */
    public final void addCameraEntry(@NonNull NavigationCameraDescriptor descriptor, @NonNull Marker marker) {
        NavgationCamera navgationCamera = new NavgationCamera();
        navgationCamera.descriptor = descriptor;
        navgationCamera.marker = marker;

        cameras.add(navgationCamera);
    }

    /**
     * Removes every entry whose descriptor equals the argument. The entry leaves the list at once,
     * so later refreshes ignore it while its marker fades out.
     */
    public final void removeCameraFor(@NonNull NavigationCameraDescriptor descriptor) {
        Iterator<NavgationCamera> iterator = cameras.iterator();
        while (iterator.hasNext()) {
            NavgationCamera next = iterator.next();
            if (next.descriptor != null && next.descriptor.equals(descriptor)) {

                fadeOutAndRemove(next.marker);

                iterator.remove();
            }
        }
    }


    // 移除地图手势监听
    public final void removeGestureListener() {
        if (gestureListenerAdded) {
            DidiMap didiMap = getMapInstance();
            if (null != didiMap) {
                didiMap.removeMapGestureListener(mapGestureListener);
            }
        }

        gestureListenerAdded = false;
    }


    /**
     * All map lookups go through this method, so a missing view or map makes callers skip their
     * work.
     */
    public final DidiMap getMapInstance() {
        return (navigationView != null) ? navigationView.getDidiMap() : null;
    }


    @Override
    public void setCameraVisible(boolean visible) {

    }

    @Override
    public void setCameraEnlarged(boolean visible) {
        // No-op when the value does not change. Otherwise every camera marker is set to the new
        // visibility, including ones hidden earlier for overlap, until the next refresh sorts them
        // again.
        if (this.visible != visible) {
            for (NavgationCamera camera : cameras) {
                if (camera == null) {
                    continue;
                }

                Marker marker = camera.marker;
                if (marker != null && marker.isVisible() != visible) {
                    marker.setVisible(visible);
                }
            }

            this.visible = visible;
        }
    }

    @Override
    public void showMarker(Marker marker) {
        // Registers an outside marker that type-1 bubbles must not cover. The list allows
        // duplicates, and hideMarker removes one occurrence.
        if (marker != null) {
            markers.add(marker);
        }
    }

    @Override
    public void hideMarker(Marker marker) {
        if (marker != null) {
            markers.remove(marker);
        }
    }

    @Override
    public void showCamera(NavigationCameraDescriptor descriptor) {
        removeCameraFor(descriptor);
    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> descriptors) {
        // Null or empty input does nothing, not even registering the gesture listener.
        if (descriptors == null || descriptors.size() <= 0) {
            return;
        }

        addGestureListener();

        // The index i counts skipped descriptors too, and it is what decides the bubble side in
        // assignMarkerLayout.
        for (int i = 0; i < descriptors.size(); i++) {
            NavigationCameraDescriptor descriptor = descriptors.get(i);

            if (descriptor == null || descriptor.hidden) {
                continue;
            }

            assignMarkerLayout(i, descriptor);
            Marker marker = createMarker(descriptor);
            if (marker != null) {
                //根据优先级设置zIndex
                if (descriptor.bubbleType == 0) {
                    int size = cameras.size();
                    NavgationCamera tmp = null;
                    //隐藏相互覆盖的Marker
                    for (int j = 0; j < cameras.size(); j++) {
                        tmp = cameras.get(j);
                        if (tmp.descriptor.bubbleType != 0) {
                            continue;
                        }

                        Marker camera = tmp.marker;
                        if (camera != null && camera.isVisible() && camera.getId() != marker.getId()) {
                            if (markersOverlap(camera, marker)) {
                                marker.setVisible(false);
                            }
                        }
                        camera.setZIndex(size - i + CAMERA_Z);
                    }
                    marker.setZIndex(CAMERA_Z);
                }
                addCameraEntry(descriptor, marker);
            }
        }
    }

    // 根据列表位置和优先级奇偶确定气泡位置
    public final void assignMarkerLayout(int descriptorIndex, NavigationCameraDescriptor descriptor) {
        // Type-1 bubbles are always centred (0). Other bubbles depend on weight parity and list
        // position: an even weight puts the first descriptor on side 1 and the rest on side 2, and
        // an odd weight does the reverse. For example, weight 4 at index 0 gives 1, and weight 3
        // at index 2 also gives 1.
        int type = descriptor.bubbleType;
        if (type == 1) {
            descriptor.curDirection = 0;
            return;
        }

        int index = descriptor.weight;

        if (index % 2 == 0) {
            descriptor.curDirection = descriptorIndex == 0 ? 1 : 2;
        } else {
            descriptor.curDirection = descriptorIndex == 0 ? 2 : 1;
        }
    }


    // 显示不与同类型高优先级marker重叠的marker
    public final void showNonOverlappingMarkers() {
        for (int i = 0; i < cameras.size(); i++) {
            NavgationCamera navgationCamera = cameras.get(i);
            if (navgationCamera == null) {
                continue;
            }

            int bubbleType = navgationCamera.descriptor.bubbleType;
            Marker marker = navgationCamera.marker;

            // Only hidden markers are candidates here; visible ones were already settled by the
            // hide pass.
            if (marker == null || marker.isVisible()) {
                continue;
            }


            if (bubbleType == 1 && overlapsVisibleMarker(marker)) {
                continue;
            }

            boolean success = true;
            for (int j = 0; j < cameras.size(); j++) {

                NavgationCamera tmp = cameras.get(j);

                NavigationCameraDescriptor descriptor = tmp.descriptor;
                if (descriptor.bubbleType != bubbleType) {
                    continue;
                }

                Marker tmpMarker = tmp.marker;
                if (tmpMarker == null || !tmpMarker.isVisible()) {
                    continue;
                }

                if (!markersOverlap(marker, tmpMarker)) { //不与其他displayable marker 冲突
                    continue;
                }

                // Blocked only by a visible, overlapping, same-type marker with a strictly smaller
                // weight, so equal weights do not block.
                if (tmp.descriptor.weight >= navgationCamera.descriptor.weight) {
                    continue;
                }
                success = false;    // 存在同类型并且高优的marker
                break;
            }

            if (success) {
                marker.setVisible(true);
            }

        }
    }

    @Override
    public void setCameraEnabled(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
        }
    }

    @Override
    public void hideCamera() {
        refreshMarkers();
    }

    @Override
    public void clearCameras() {

    }

    @Override
    public void onDestroy() {
        // Markers are removed from the map at once, without fading. Markers already handed to
        // fadeOutAndRemove are still removed when their delayed task runs.
        for (NavgationCamera nc : cameras) {
            nc.descriptor = null;

            if (nc.marker != null) {
                nc.marker.remove();
            }
            nc.marker = null;
        }
        cameras.clear();

        markers.clear();


        // Listener removal comes after the lists are emptied, so a late callback finds no cameras
        // to refresh.
        removeScaleListener();
        removeCameraChangeListener();
        removeGestureListener();

        bitmapCache.evictAll();
    }

    /**
     * 淡出当前Marker后从地图移除
     */
    public final void fadeOutAndRemove(final Marker marker) {
        if (marker == null) {
            return;
        }
        fadeOutMarker(marker);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMarkerNow(marker);
            }
        }, 500);
    }

    /**
     * 设置Marker的alpha动画，并启动动画过程
     */
    public final void fadeOutMarker(Marker marker) {
        if (marker == null) {
            return;
        }
        //设置透明度从1到0
        Animation fadeOutAnim = new AlphaAnimation(1.0f, 0f);
        // Must match the delay in fadeOutAndRemove; a longer fade would be cut off by the removal.
        fadeOutAnim.setDuration(500);
        marker.setAnimation(fadeOutAnim);
        marker.startAnimation();

    }

    public final void removeMarkerNow(Marker marker) {
        if (marker != null) {
            marker.remove();
        }

    }
}
