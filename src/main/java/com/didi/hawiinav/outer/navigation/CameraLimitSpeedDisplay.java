/*
 * Places speed-camera labels on the map as markers and keeps them clear of other on-screen
 * rectangles; each label is a rendered bitmap of a speed icon over a three-part background.
 * showCameras picks a side for each camera from its screen position, builds the label through
 * createLabelBitmap, buildLabelBitmap and loadBitmap, and stores the descriptor with its marker.
 * Once the map stops moving, the registered listener runs relayoutCameras, which asks navView for
 * rectangles to avoid and lets resolveCollision step each label through up to three other corners,
 * rebuilding its icon through updateIcon. Position codes 0 to 3 index the anchor, background and
 * next-position tables, and the size of the first label built is used for all candidate tests.
 * onDestroy removes every marker and the listener.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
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

public class CameraLimitSpeedDisplay  implements ICameraDisplay {
    public static final String LOG_TAG = "CameraLimitSpeedDisplay";
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds this
     * object; fadeOutAndRemove posts the delayed marker removal there.
     */
    public final Handler handler = new Handler();
    /**
     * Supplies the map through getMap, the camera marker visibility flag and the rectangles labels
     * must avoid; when it is null, getMap returns null and most methods stop early.
     */
    public INavigationView navView = null;
    @NonNull
    public final List<NavgationCamera> cameras = new ArrayList<>();
    /**
     * Only showMarker and hideMarker change this list, and onDestroy empties it; the copy-on-write
     * list lets iteration run while entries are added or removed.
     */
    public List<Marker> markers = new CopyOnWriteArrayList<>();
    /**
     * Holds the last value given to setCameraEnlarged; while it is false, refreshIfVisible skips
     * the relayout pass.
     */
    public boolean cameraVisible;
    /**
     * Holds scaled bitmaps keyed by asset file name; with the default entry size of one, at most
     * 10 files stay cached, and onDestroy evicts them all.
     */
    public LruCache<String, Bitmap>    bitmapCache     = new LruCache<>(10);

    public CameraLimitSpeedDisplay() {
    }

    public CameraLimitSpeedDisplay(INavigationView navView) {
        this.navView = navView;
    }

    /**
     * Pairs a descriptor with its marker so a relayout can rebuild the icon; new instances come
     * only from addCamera.
     */
    public static class NavgationCamera {
        @NonNull
        public NavigationCameraDescriptor descriptor;
        @NonNull
        public Marker marker;
        /**
         * Set by resolveCollision to the count reached in its last run, which is 2 after the first
         * move.
         */
        public int attempts;
        /**
         * resolveCollision stops once attempts goes past this value, so each call tries at most
         * three alternate positions.
         */
        public final int maxAttempts = 3;
        /**
         * relayoutCameras skips cameras with this flag set.
         */
        public boolean dismissed;

        private NavgationCamera() {
        }
    }

    @Override
    public void setCameraVisible(boolean visible) {

    }

    @Override
    public void setCameraEnlarged(boolean enlarged) {
        // Acts only on a change: each marker whose visibility differs from the new value is shown
        // or hidden. The flag is then stored, so later map-stable callbacks know whether to
        // relayout.
        if (cameraVisible != enlarged) {
            for (NavgationCamera camera : cameras) {
                if (camera != null && camera.marker != null && camera.marker.isVisible() != enlarged) {
                    camera.marker.setVisible(enlarged);
                }
            }
            cameraVisible = enlarged;
        }
    }

    @Override
    public void showMarker(Marker display) {
        if (display != null) {
            markers.add(display);
        }
    }

    @Override
    public void hideMarker(Marker display) {
        if (display != null) {
            markers.remove(display);
        }
    }

    @Override
    public void showCamera(NavigationCameraDescriptor descriptor) {
        removeCameraMatching(descriptor);
    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameras) {
        if (cameras == null) {
            return;
        }
        if (cameras.size() > 0) {
            // Registered on the first non-empty batch, so that map-stable events trigger
            // relayoutCameras.
            registerMapListener();
            for (int i = 0; i < cameras.size(); i++) {
                NavigationCameraDescriptor info = cameras.get(i);
                if (info != null && !info.selected) {
                    updateDirection(info);
                    Marker marker = addCameraMarker(info);
                    if (marker != null) {
                        addCamera(info, marker);
                    }
                }
            }
        }
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        // Only stores the flag; no marker changes here.
        if (labelsEnabled != enabled) {
            labelsEnabled = enabled;
        }
    }

    public boolean labelsEnabled;

    @Override
    public void hideCamera() {
        refreshIfVisible();
    }

    @Override
    public void clearCameras() {
    }

    /**
     * Size of the first label bitmap built; getLabelRect uses it for every camera and position
     * when it tests candidate placements.
     */
    public int                 bitmapWidth;
    public int                 bitmapHeight;
    /**
     * Keeps the gesture listener from being added or removed more than once in a row.
     */
    public boolean             listenerRegistered;
    public final int           textColor           = Color.parseColor("#FFFFFF");
    /**
     * These codes name where the label sits relative to the camera point. They index anchors,
     * backgroundNames and the rows of both next-position tables.
     */
    public final byte          POS_LEFT_TOP        = 0;
    public final byte          POS_LEFT_BOTTOM     = 1;
    public final byte          POS_RIGHT_TOP       = 2;
    public final byte          POS_RIGHT_BOTTOM    = 3;
    // each row maps a position to the next one tried when the label collides
    public final byte[][] nextPosLeft = {
            {POS_LEFT_TOP, POS_RIGHT_TOP},
            {POS_LEFT_BOTTOM, POS_LEFT_TOP},
            {POS_RIGHT_TOP, POS_RIGHT_BOTTOM},
            {POS_RIGHT_BOTTOM, POS_LEFT_BOTTOM},
    };
    /**
     * Used for cameras on the left half of the screen, which start at right-top; their cycle runs
     * right-top, left-top, left-bottom, right-bottom. nextPosLeft serves the other half and runs
     * left-top, right-top, right-bottom, left-bottom. Only the second column is read, and the
     * first repeats the row index.
     */
    public final byte[][] nextPosRight = {
            {POS_LEFT_TOP, POS_LEFT_BOTTOM},
            {POS_LEFT_BOTTOM, POS_RIGHT_BOTTOM},
            {POS_RIGHT_TOP, POS_LEFT_TOP},
            {POS_RIGHT_BOTTOM, POS_RIGHT_TOP},
    };

    /**
     * The flag set by setCameraEnlarged gates every relayout, whether it comes from hideCamera or
     * from the map-stable listener.
     */
    private void refreshIfVisible() {
        if (!cameraVisible) {
            return;
        }
        relayoutCameras();
    }

    /**
     * Pixel values for the paddings table: rows 0 and 2 are the text paddings for left and right
     * labels, and rows 1 and 3 are the matching icon margins. The 15 and 9 values sit on the side
     * where the speed icon overlaps the label.
     */
    public final int offsetX1          = -6;
    public final int offsetX2          = 15;
    public final int offsetY1          = -4;
    public final int offsetY2          = 9;
    // left, top, right, bottom
    public final int[][] paddings = {
            {0, offsetX1, offsetX2, 0},
            {0, offsetY1, offsetY2, 0},
            {offsetX2, offsetX1, 0, 0},
            {offsetY2, offsetY1, 0, 0}
    };

    /**
     * Gives the marker anchor for each position as fractions of the bitmap width and height; the
     * inline comments name the bitmap corner placed on the camera point. Left-top uses (1, 1), so
     * the label's bottom-right corner sits on the point and the label extends up and to the left.
     */
    public final float[][] anchors = {
            // 右下
            {1.0f, 1.0f},
            // 右上
            {1.0f, 0.0f},
            // 左下
            {0.0f, 1.0f},
            // 左上
            {0.0f, 0.0f}
    };

    /**
     * Lists three background slices per position: the left cap, the middle behind the text and the
     * right cap. buildLabelBitmap reads them by index 0, 1 and 2.
     */
    public final String[][] backgroundNames = {
            {"camera_speed_bg_lt_1.png", "camera_speed_bg_lt_2.png", "camera_speed_bg_lt_3.png"},
            {"camera_speed_bg_lb_1.png", "camera_speed_bg_lb_2.png", "camera_speed_bg_lb_3.png"},
            {"camera_speed_bg_rt_1.png", "camera_speed_bg_rt_2.png", "camera_speed_bg_rt_3.png"},
            {"camera_speed_bg_rb_1.png", "camera_speed_bg_rb_2.png", "camera_speed_bg_rb_3.png"},
    };
    /**
     * Called after the map stops moving, when the screen positions of camera points may have
     * changed, so labels are checked for collisions again.
     */
    public final MapGestureListener mapStableListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            refreshIfVisible();
        }
    };

    private void registerMapListener() {
        // The guard keeps repeated showCameras calls from adding the same listener twice.
        if (listenerRegistered) {
            return;
        }
        DidiMap map = getMap();
        if (map != null) {
            map.addMapGestureListener(mapStableListener);
        }
        listenerRegistered = true;
    }

    private void unregisterMapListener() {
        if (!listenerRegistered) {
            return;
        }
        DidiMap map = getMap();
        if (map != null) {
            map.removeMapGestureListener(mapStableListener);
        }
        listenerRegistered = false;
    }

    @Override
    public void onDestroy() {
        for (NavgationCamera camera : cameras) {
            camera.descriptor = null;
            if (camera.marker != null) {
                camera.marker.remove();
            }
            camera.marker = null;
        }
        cameras.clear();
        markers.clear();
        unregisterMapListener();
        bitmapCache.evictAll();
    }

    private void addCamera(@NonNull NavigationCameraDescriptor descriptor, @NonNull Marker marker) {
        NavgationCamera display = new NavgationCamera();
        display.descriptor = descriptor;
        display.marker = marker;
        cameras.add(display);
    }

    private void startFadeOut(Marker marker) {
        if (marker == null) {
            return;
        }
        // Opacity falls from full to zero over 500 ms, the same delay fadeOutAndRemove waits
        // before removing the marker.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500L);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    private void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    // fades the marker out, then removes it once the animation is over
    private void fadeOutAndRemove(final Marker marker) {
        if (marker == null) {
            return;
        }
        startFadeOut(marker);
        // The delay matches the 500 ms animation, so the marker leaves the map only after it is
        // fully transparent; the runnable holds the marker until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMarker(marker);
            }
        }, 500L);
    }

    private void removeCameraMatching(@NonNull NavigationCameraDescriptor descriptor) {
        // An explicit iterator lets matching entries be removed during the loop; every match goes,
        // not just the first.
        Iterator<NavgationCamera> iterator = cameras.iterator();
        while (iterator.hasNext()) {
            NavgationCamera camera = iterator.next();
            NavigationCameraDescriptor cameraDescriptor = camera.descriptor;
            if (cameraDescriptor != null && cameraDescriptor.equals(descriptor)) {
                fadeOutAndRemove(camera.marker);
                iterator.remove();
            }
        }
    }

    /**
     * Builds the icon, records its file name on the descriptor for later rebuilds by updateIcon,
     * and adds a marker at the camera point using the anchor of the chosen side. Returns null when
     * there is no map, the direction is out of range or the bitmap can't be built.
     */
    private Marker addCameraMarker(NavigationCameraDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        int direction = descriptor.direction;
        String fileName = buildIconName(descriptor);
        // Stored before the map check, so the descriptor keeps its name even when no marker gets
        // made.
        descriptor.fileName = fileName;
        DidiMap map = getMap();
        if (fileName == null || map == null) {
            return null;
        }
        if (direction >= anchors.length) {
            return null;
        }
        float anchorX = anchors[direction][0];
        float anchorY = anchors[direction][1];
        String label = descriptor.describe;
        Bitmap bitmap = createLabelBitmap(fileName, direction, label);
        if (bitmap == null) {
            return null;
        }
        // Captured once from the first bitmap; later labels do not update it.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        // Visibility starts from navView's camera marker flag, and the file name is also set on
        // the marker below.
        Marker marker = map.addMarker(new MarkerOptions()
                .anchor(anchorX, anchorY)
                .visible(isLabelVisible())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap, false))
                .zIndex(13.0f)
                .position(descriptor.mapPoint)
                .setNoDistanceScale(true)
                .setCollideRouteLableBubble(true));
        if (marker != null) {
            marker.setInfoWindowEnable(false);
            marker.setStrFileName(fileName);
            marker.setVisible(isLabelVisible());
        }
        return marker;
    }

    /**
     * Speeds above zero that are multiples of 5 get their own icon. For example, 60 gives
     * camera_speed_60.png, while 62, 0 or a negative speed give camera_speed_none.png.
     */
    private String buildIconName(NavigationCameraDescriptor descriptor) {
        String fileName = "camera_speed_none.png";
        if (descriptor.speed > 0 && descriptor.speed % 5 == 0) {
            fileName = "camera_speed_" + descriptor.speed + ".png";
        }
        return fileName;
    }

    private boolean isLabelVisible() {
        // False when there is no navView, so markers are then created hidden.
        return navView != null && navView.isCameraMarkerVisible();
    }

    private DidiMap getMap() {
        return navView != null ? navView.getDidiMap() : null;
    }

    /**
     * Checks the cache first; on a miss it loads the asset with the map view's context, scales it
     * and caches the scaled copy. Any failure is swallowed and yields null, which makes
     * buildLabelBitmap give up.
     */
    private Bitmap loadBitmap(String filename) {
        DidiMap map = getMap();
        if (map == null) {
            return null;
        }
        Bitmap bitmap = bitmapCache.get(filename);
        if (bitmap != null) {
            // try to get bitmap from cache
            return bitmap;
        }
        try {
            bitmap = NavigationWrapperUtil_V2.loadBitmap(map.getMapView().getContext(), filename, true);
            bitmap = NaviUtil.scaleBitmapBySmallScale(bitmap);
            bitmapCache.put(filename, bitmap);
            return bitmap;
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Moves the label around the camera point until its rectangle neither overlaps collisionRect
     * nor leaves the screen. The first test uses the rect passed in, and later tests use
     * getLabelRect. With direction 0 and a label at left-top that keeps colliding, it moves to
     * right-top (attempts 2), right-bottom (3) and left-bottom (4); 4 exceeds maxAttempts, so
     * left-bottom is applied without a check. The icon is rebuilt only if the position moved.
     */
    public final void resolveCollision(NavgationCamera camera, Rect cameraRect, Rect collisionRect) {
        int attempts = 1;
        while (intersects(cameraRect, collisionRect) || isRectOffScreen(cameraRect)) {
            if (camera.descriptor.direction == 0) {
                camera.descriptor.curDirection = nextPosLeft[camera.descriptor.curDirection][1];
                cameraRect = getLabelRect(camera, camera.descriptor.curDirection);
            } else if (camera.descriptor.direction == 2) {
                camera.descriptor.curDirection = nextPosRight[camera.descriptor.curDirection][1];
                cameraRect = getLabelRect(camera, camera.descriptor.curDirection);
            }
            attempts++;
            camera.attempts = attempts;
            if (attempts > camera.maxAttempts) {
                // no free position found, apply the last one tried
                updateIcon(camera, camera.descriptor.curDirection);
                return;
            }
        }
        if (attempts > 1) {
            updateIcon(camera, camera.descriptor.curDirection);
        }
    }

    /**
     * Puts the label on the side facing the screen center. A point left of the middle gets
     * direction 2 and starts at right-top; any other point gets direction 0 and starts at
     * left-top. On a map 1080 pixels wide, a point at x 300 is under 540, so its label goes right.
     * Nothing changes when there is no map or the point can't be converted.
     */
    public final void updateDirection(NavigationCameraDescriptor cameraInfo) {
        DidiMap map = getMap();
        if (cameraInfo == null || map == null) {
            return;
        }
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(cameraInfo.mapPoint);
        if (geoPoint == null) {
            return;
        }
        DoublePoint point = map.toScreentLocation(geoPoint);
        if (point.x < map.getWidth() / 2) {
            cameraInfo.direction = 2;
            cameraInfo.curDirection = POS_RIGHT_TOP;
        } else {
            cameraInfo.direction = 0;
            cameraInfo.curDirection = POS_LEFT_TOP;
        }
    }

    /**
     * Rebuilds the label for a new position from the file name stored by addCameraMarker, then
     * moves the anchor and swaps the icon on the existing marker. If the bitmap can't be built,
     * the marker keeps its old look.
     */
    public final void updateIcon(NavgationCamera camera, int direction) {
        if (camera == null || camera.marker == null || camera.descriptor == null) {
            return;
        }
        NavigationCameraDescriptor descriptor = camera.descriptor;
        float anchorX = anchors[direction][0];
        float anchorY = anchors[direction][1];
        String fileName = descriptor.fileName;
        String label = descriptor.describe;
        Bitmap bitmap = createLabelBitmap(fileName, direction, label);
        if (bitmap == null) {
            return;
        }
        Marker marker = camera.marker;
        marker.setAnchor(anchorX, anchorY);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap, false));
    }

    public final boolean intersects(Rect rectA, Rect rectB) {
        // Null rectangles never count as overlapping, so a null collision rect leaves
        // resolveCollision with only the off-screen test.
        if (rectA == null || rectB == null) {
            return false;
        } else {
            return Rect.intersects(rectA, rectB);
        }
    }

    /**
     * Any edge beyond the map's width or height, or below zero, counts as off screen; touching an
     * edge does not. With no map or map view the result is true, while a null rect gives false.
     */
    public final boolean isRectOffScreen(Rect rectA) {
        DidiMap map = getMap();
        if (map == null || map.getMapView() == null) {
            return true;
        }
        if (rectA != null) {
            int left = rectA.left;
            int top = rectA.top;
            int bottom = rectA.bottom;
            int right = rectA.right;
            if (left < 0 || top < 0 || bottom > map.getHeight() || right > map.getWidth()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPointOffScreen(GeoPoint geoPoint) {
        DidiMap map = getMap();
        if (map == null || map.getMapView() == null) {
            return true;
        }
        DoublePoint doublePoint = map.toScreentLocation(geoPoint);
        // A point counts as on screen only when it lies strictly between 0 and the map size on
        // both axes, so a point exactly on an edge counts as off screen.
        return !(doublePoint.x > 0 && doublePoint.x < map.getWidth() && doublePoint.y > 0 && doublePoint.y < map.getHeight());
    }

    /**
     * For each visible camera whose point is on screen, tests the marker's current screen rect
     * against each rectangle from navView; with no rectangles, only the off-screen test applies.
     * Every collision rect gets its own resolveCollision call, each starting from the same marker
     * rect.
     */
    private void relayoutCameras() {
        for (int i = 0; i < cameras.size(); i++) {
            NavgationCamera camera = cameras.get(i);
            if (camera == null || camera.dismissed || camera.marker == null || !camera.marker.isVisible()) {
                continue;
            }
            if (navView == null) {
                continue;
            }
            List<Rect> collisionRects = navView.getCollideRects();

            Marker marker = camera.marker;
            Rect cameraRect = marker.getScreenRect();
            GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(camera.descriptor.mapPoint);

            if (isPointOffScreen(geoPoint)) {
                // the point is off-screen, no need to process
                continue;
            }

            if (collisionRects.size() == 0) {
                resolveCollision(camera, cameraRect, null);
            } else {
                for (Rect collisionRect : collisionRects) {
                    resolveCollision(camera, cameraRect, collisionRect);
                }
            }
        }
    }

    /**
     * Lays out the left cap, text and right cap in a horizontal row, stacks the overlay icon on
     * top and renders the whole view to a bitmap. Returns null if the map view or any of the four
     * images is missing. The overlay's gravity and margins come from the last two arguments.
     */
    public final Bitmap buildLabelBitmap(String text, int textColor, String[] bgFileNames, int[] textMargin, int overlayGravity, String overlay, int[] overlayMargin, int overlayGravity1) {
        DidiMap map = getMap();
        if (map == null || map.getMapView() == null) {
            return null;
        }
        Context context = map.getMapView().getContext();
        // FrameLayout keeps the overlay icon above the label row
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayoutParams.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearlayoutParams);

        Bitmap left = loadBitmap(bgFileNames[0]);
        if (left == null) {
            return null;
        }
        ImageView begin = new ImageView(context);
        begin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        begin.setImageBitmap(left);
        linearLayout.addView(begin);

        Bitmap textBg = loadBitmap(bgFileNames[1]);
        if (textBg == null) {
            return null;
        }
        // The middle slice becomes the text background, so it stretches to the text width, while
        // the text view's height is pinned to the slice height.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(textBg);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(bitmapDrawable);
        textView.setHeight(textBg.getHeight());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.getPaint().setFakeBoldText(true);
        // Padding order is left, top, right, bottom, as in the paddings table.
        textView.setPadding(textMargin[0], textMargin[1], textMargin[2], textMargin[3]);
        linearLayout.addView(textView);

        Bitmap right = loadBitmap(bgFileNames[2]);
        if (right == null) {
            return null;
        }
        ImageView end = new ImageView(context);
        end.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        end.setImageBitmap(right);
        linearLayout.addView(end);

        Bitmap over = loadBitmap(overlay);
        if (over == null) {
            return null;
        }
        ImageView overlayView = new ImageView(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = overlayGravity1;
        frameLayoutParams.setMargins(overlayMargin[0], overlayMargin[1], overlayMargin[2], overlayMargin[3]);
        overlayView.setLayoutParams(frameLayoutParams);
        overlayView.setImageBitmap(over);

        frameLayout.addView(linearLayout);
        frameLayout.addView(overlayView);
        return BitmapUtil.convertViewToBitmap(frameLayout);
    }

    /**
     * Picks the padding, icon margin and icon side for the position, then builds the label from
     * that position's backgrounds with filename as the overlay icon. Right-side labels get text
     * padding of left 15 and top -6, with the icon pinned left at margins left 9 and top -4.
     * Left-side labels mirror this, with the icon on the right.
     */
    public final Bitmap createLabelBitmap(String filename, int direction, String described) {
        if (direction > anchors.length) {
            return null;
        }

        int[] textPadding;
        int[] iconMargin;
        int overlayGravity;
        int iconGravity;
        final int gravityRight = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        final int gravityLeft = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        switch (direction) {
            case POS_RIGHT_TOP:
            case POS_RIGHT_BOTTOM:
                textPadding = paddings[2];
                iconMargin = paddings[3];
                overlayGravity = gravityRight;
                iconGravity = gravityLeft;
                break;
            case POS_LEFT_TOP:
            case POS_LEFT_BOTTOM:
                textPadding = paddings[0];
                iconMargin = paddings[1];
                iconGravity = overlayGravity = gravityRight;
                break;
            default:
                textPadding = null;
                iconMargin = null;
                overlayGravity = gravityLeft;
                iconGravity = gravityRight;
                break;
        }
        String[] icons = backgroundNames[direction];
        return buildLabelBitmap(described, textColor, icons, textPadding, overlayGravity, filename, iconMargin, iconGravity);
    }

    /**
     * Predicts where the label would land at a given position without changing the marker, using
     * the size of the first bitmap and that position's anchor.
     */
    public final Rect getLabelRect(NavgationCamera camera, int direction) {
        int width = bitmapWidth;
        int height = bitmapHeight;
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(camera.descriptor.mapPoint);
        float anchorX = anchors[direction][0];
        float anchorY = anchors[direction][1];
        return computeLabelRect(width, height, geoPoint, anchorX, anchorY);
    }

    /**
     * Places a box of the given width and height so its anchor point sits on the geo point's
     * screen location. For example, point (500, 300), size 120 by 60 and anchor (1, 1) give
     * offsets of 120 and 60 and the rect (380, 240, 500, 300). Returns null with no map or no
     * point.
     */
    public final Rect computeLabelRect(int width, int height, GeoPoint geoPoint, float anchorX, float anchorY) {
        DidiMap map = getMap();
        if (map == null || geoPoint == null) {
            return null;
        }
        DoublePoint point = map.toScreentLocation(geoPoint);
        // left, top
        DoublePoint a = new DoublePoint();
        // right, bottom
        DoublePoint b = new DoublePoint();
        a.x = point.x;
        b.x = point.x + width;
        a.y = point.y;
        b.y = point.y + height;
        int offX = (int) (width * anchorX);
        int offY = (int) (height * anchorY);
        a.x -= offX;
        b.x -= offX;
        a.y -= offY;
        b.y -= offY;
        // The extra shift is zero, so these steps leave the rect unchanged.
        int x1 = 0;
        int y1 = 0;
        a.x += x1;
        a.y += y1;
        b.x += x1;
        b.y += y1;
        return new Rect((int) a.x, (int) a.y, (int) b.x, (int) b.y);
    }

}
