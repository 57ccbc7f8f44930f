/*
 * Shows speed-limit camera bubbles on the map through the map's BubbleManager, using one image
 * bubble and one invisible label bubble per camera. showCameras registers the bitmap loader, works
 * out which half of the screen each descriptor falls on, builds its bubble with fillSpeedBubble
 * and records it in cameras. While enabled is false, descriptors are queued in pendingDescriptors
 * instead. setCameraEnlarged toggles enabled, either taking bubbles off the map or re-adding them
 * and draining the queue, and setCameraVisible rebuilds every bubble for day or night. The static
 * sizing fields are filled by the first fillSpeedBubble call and shared by all instances;
 * onDestroy removes every bubble and unregisters the loader.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapOpt;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NullBubbleBitmapOpt;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraLimitSpeedDisplay_v2 implements ICameraDisplay{
    public static final String TAG = "CameraLimitSpeedDisplay_v2";

    /**
     * Cameras whose image bubble was built. Entries stay here while disabled, so re-enabling puts
     * the same Bubble objects back on the map.
     */
    public final List<NavgationCamera> cameras = new ArrayList<>();
    /**
     * Descriptors received while enabled was false. refreshCameras(true) turns each one into a
     * camera and then empties the list.
     */
    public final List<NavigationCameraDescriptor> pendingDescriptors = new ArrayList<>();

    public final INavigationView navigationView;
    /**
     * Written by setCameraEnlarged. While false, showCameras queues descriptors instead of drawing
     * them.
     */
    public boolean enabled = true;
    /**
     * Day/night flag that new bubbles read when they are built. setCameraVisible writes it only
     * after it has rebuilt the existing bubbles with the new value.
     */
    public boolean night = false;
    public boolean visible; // 是否显示摄像头、限速信息的总开关
    public LimitSpeedBitmapLoader bitmapLoader;
    public boolean loaderRegistered = false;

    /**
     * Pairs a descriptor with its image bubble and its label bubble. labelBubble stays null if no
     * bubble manager was available when the camera was added.
     */
    public static class NavgationCamera {
        @NonNull
        public NavigationCameraDescriptor descriptor;
        @NonNull
        public Bubble bubble;
        @NonNull
        public Bubble labelBubble;// 用于撑大图片气泡碰撞区域

        private NavgationCamera() {}
    }

    public CameraLimitSpeedDisplay_v2(INavigationView navigationView) {
        this.navigationView = navigationView;
        bitmapLoader = new LimitSpeedBitmapLoader(HWContextProvider.getContext());
    }

    /**
     * Registers the loader under "LimitSpeedBitmapLoader", which is the key createOverlayRect
     * names for state 0. The flag is set only once a map is available, so registration is retried
     * until it succeeds and then skipped until unregisterLoader runs.
     */
    private void registerLoader() {
        if (loaderRegistered) {
            return;
        }
        DidiMapExt map = (DidiMapExt) getMap();
        if (map != null) {
            BubbleManager bubbleManager = getBubbleManager3();
            bubbleManager.registerBitmapLoader("LimitSpeedBitmapLoader", bitmapLoader);
            loaderRegistered = true;
        }
    }

    /**
     * Sets descriptor.fileName from its speed value and builds the bubble with state 0 (loader key
     * LimitSpeedBitmapLoader, priority 603) in the current day/night mode, then adds it to the
     * manager. Returns null and adds nothing when fillSpeedBubble rejects the descriptor's
     * direction.
     */
    private Bubble createCameraBubble(NavigationCameraDescriptor descriptor) {
        descriptor.fileName = getCameraIconName(descriptor);
        Bubble bubble = buildBubble(bitmapLoader, descriptor, 0, night);
        if (bubble == null) {
            return null;
        }
        addBubble(bubble);
        return bubble;
    }

    /**
     * Does nothing when bubble is null, so a rejected descriptor never enters cameras. Otherwise
     * it adds a second bubble at the same point, carrying one square overlay of bubbleSize pixels.
     * The overlay is centred on the point, tied to the image bubble's id, and given priority 1000
     * and collision type 2.
     */
    private void addCamera(@NonNull NavigationCameraDescriptor descriptor, @NonNull Bubble bubble) {
        NavgationCamera camera = new NavgationCamera();
        camera.descriptor = descriptor;
        camera.bubble = bubble;
        if (bubble != null) {
            MarkerOptions markerOptions = new MarkerOptions(descriptor.mapPoint);
            Bubble labelBubble = new Bubble(markerOptions);
            labelBubble.position(descriptor.mapPoint);
            labelBubble.setzIndex(1);
            labelBubble.setType(1);
            labelBubble.setCollisionType(2);
            labelBubble.setPriority(1000);
            labelBubble.setShowInfo("虚拟层");
            Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
            overlayRect.anchorX = 0.5f;
            overlayRect.anchorY = 0.5f;
            overlayRect.height = overlayRect.width = bubbleSize;
            overlayRect.resourcePaths = new NullBubbleBitmapOpt("null", bubble.getId());
            labelBubble.addOverlayRect(overlayRect);

            // The camera is recorded even when no manager exists; only labelBubble is then left
            // null.
            BubbleManager bubbleManager = getBubbleManager3();
            if (bubbleManager != null) {
                bubbleManager.addBubble(labelBubble);
                camera.labelBubble = labelBubble;
            }
            cameras.add(camera);
        }
    }

    /**
     * Index values for the rows of anchorTable and imagePaths and for the position argument of
     * createOverlayRect.
     */
    public static final byte POSITION_LEFT_TOP = 0, POSITION_LEFT_BOTTOM = 1, POSITION_RIGHT_TOP = 2, POSITION_RIGHT_BOTTOM = 3;
    public static final int BUBBLE_ROWS = 4;
    public static final int STATE_IDLE = 0, STATE_ACTIVE = 4, STATE_HIDDEN = STATE_IDLE;
    public static final int COLOR_TEXT_NIGHT = Color.parseColor("#ffffff");
    public static final int COLOR_TEXT_DAY = Color.parseColor("#000000");

    /**
     * Pixel defaults. The first fillSpeedBubble call always replaces bubbleSize, and replaces
     * collisionPadding and paddingTable only when the measured icon width is positive.
     */
    public static int collisionPadding = 34;
    /**
     * Entries 0 and 2 of each row are horizontal and entries 1 and 3 vertical, as fillSpeedBubble
     * adds them to width and height. Rows 0 and 1 serve as padding and margin for left positions,
     * rows 2 and 3 for right positions.
     */
    public static int[][] paddingTable = new int[][] {
            new int[] { 20, 0, 4, 0 },
            new int[] { 0, 0, 34, 0 },
            new int[] { 4, 0, 20, 0 },
            new int[] { 34, 0, 0, 0},
    };

    public static int bubbleSize = 40;
    /**
     * Row i holds the anchor x and y fractions for position i, so LEFT_TOP uses (1.0, 1.0).
     */
    public static final float[][] anchorTable = new float[][] { //
            // 右下、右上、左下、左上
            new float[] { 1.0f, 1.0f }, //
            new float[] { 1.0f, 0.0f },//
            new float[] { 0.0f, 1.0f },//
            new float[] { 0.0f, 0.0f }, //
    };

    /**
     * Indexed as [night ? 1 : 0][position]. Each row of three paths goes to
     * LimitSpeedBitmapOpt.setIconPaths, and the sizing step measures imagePaths[0][0][2].
     */
    public static final String[][][] imagePaths = new String[][][] {
            new String[][] { //白天
                    new String[] { "", "navi/camera_speed_bg_left.9.png", "navi/camera_speed_bg_lt_3.png" }, // 左上
                    new String[] { "", "navi/camera_speed_bg_left.9.png", "navi/camera_speed_bg_lb_3.png" }, // 左下
                    new String[] { "navi/camera_speed_bg_rt_1.png", "navi/camera_speed_bg_rb_3.9.png", "" }, // 右上
                    new String[] { "navi/camera_speed_bg_rb_1.png", "navi/camera_speed_bg_rb_3.9.png", "" }, // 右下
            },
            new String[][] { //黑夜
                    new String[] { "", "navi/camera_speed_bg_left_night.9.png", "navi/camera_speed_bg_lt_3_night.png" }, // 左上
                    new String[] { "", "navi/camera_speed_bg_left_night.9.png", "navi/camera_speed_bg_lb_3_night.png" }, // 左下
                    new String[] { "navi/camera_speed_bg_rt_1_night.png", "navi/camera_speed_bg_rb_3_night.9.png", "" }, // 右上
                    new String[] { "navi/camera_speed_bg_rb_1_night.png", "navi/camera_speed_bg_rb_3_night.9.png", "" }, // 右下
            },

    };

    /**
     * Width and height of the base background image after dividing by the large-screen scale.
     * Filled once by fillSpeedBubble and shared by every instance.
     */
    public static int[] bitmapSizeWH = new int[] { 0, 0}; // w, h
    public static boolean sizeInitialized = false;

    /**
     * Builds one overlay for bubble. Its LimitSpeedBitmapOpt names the bitmap loader by state (0
     * gives LimitSpeedBitmapLoader, any other value CameraDistanceBubbleBitmapLoader) and carries
     * the text, text colour, icon paths, paddings, margins, spacing and gravity for position. The
     * caller supplies the size; only the anchor comes from anchorTable.
     */
    public static Bubble.OverlayRect createOverlayRect(Bubble bubble, int width, int height, String limitText, int position, String inout, int state, boolean isNightMode) {
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        LimitSpeedBitmapOpt resourcePaths = new LimitSpeedBitmapOpt(bubble.getId(), state == 0 ? "LimitSpeedBitmapLoader" : "CameraDistanceBubbleBitmapLoader");
        resourcePaths.setNight(isNightMode);
        String[] iconPaths = imagePaths[isNightMode ? 1 : 0][position];//白天和黑夜两套图片
        int[] padding = null, margin = null;
        int spacing = 19, gravity = 21;
        // Left positions share paddingTable rows 0 and 1, right positions rows 2 and 3. A position
        // outside 0 to 3 leaves padding and margin null and then throws
        // ArrayIndexOutOfBoundsException at the anchorTable lookup.
        switch (position) {
            case POSITION_LEFT_TOP://弹框在左上方
                padding = paddingTable[0];
                margin = paddingTable[1];
                spacing = 21;
                gravity = 21;
                break;
            case POSITION_LEFT_BOTTOM://弹框在左下方
                padding = paddingTable[0];
                margin = paddingTable[1];
                spacing = 21;
                gravity = 21;
                break;
            case POSITION_RIGHT_TOP://弹框在右上方
                padding = paddingTable[2];
                margin = paddingTable[3];
                spacing = 21;
                gravity = 19;
                break;
            case POSITION_RIGHT_BOTTOM://弹框在右下方
                padding = paddingTable[2];
                margin = paddingTable[3];
                spacing = 21;
                gravity = 19;
                break;
        }
        resourcePaths.setLimitText(limitText);
        int colorText = isNightMode ? COLOR_TEXT_NIGHT : COLOR_TEXT_DAY;
        resourcePaths.setTextColor(colorText);
        resourcePaths.setIconPaths(iconPaths);
        resourcePaths.setPaddings(padding);
        resourcePaths.setSpacing(spacing);
        resourcePaths.setCenterPath(inout);
        resourcePaths.setMargins(margin);
        resourcePaths.setGravity(gravity);
        float[] anchor = anchorTable[position];
        float anchorX = anchor[0], anchorY = anchor[1];

        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = width;
        overlayRect.height = height;
        overlayRect.resourcePaths = resourcePaths;
        return overlayRect;
    }

    /**
     * The position argument is forwarded as fillSpeedBubble's state, not as a screen position.
     */
    public static Bubble buildBubble(LimitSpeedBitmapLoader loader, NavigationCameraDescriptor descriptor, int position, boolean night) {
        return fillSpeedBubble(loader, descriptor, position, null, night);
    }

    /**
     * Returns null when there is no navigation view or map; the cast expects the map to be a
     * DidiMapExt.
     */
    private BubbleManager getBubbleManager3() {
        DidiMap map = getMap();
        if (map != null) {
            return ((DidiMapExt) map).getBubbleManager();
        }
        return null;
    }

    /**
     * Fills bubble for descriptor, or a new bubble when null is passed, and returns it; this lets
     * updateBubbles rebuild an existing bubble in place for a new night value. The size is the
     * text width plus margins beside the background image. The bubble gets two overlays, LEFT_TOP
     * and RIGHT_TOP, added in an order set by descriptor.direction, and null is returned for a
     * direction of 4 or more.
     */
    public static Bubble fillSpeedBubble(LimitSpeedBitmapLoader loader, NavigationCameraDescriptor descriptor, int state, Bubble bubble, boolean night) {
        LatLng markerPt = new LatLng(descriptor.mapPoint.latitude, descriptor.mapPoint.longitude);

        if (bubble == null) {
            MarkerOptions markerOptions = new MarkerOptions(markerPt);
            bubble = new Bubble(markerOptions);
        }
        int position = descriptor.direction;
        String iconPath = "navi/" + descriptor.fileName;
        // iconPath is always non-null here, so only the position bound decides. A position equal
        // to anchorTable.length is rejected by this check.
        if (iconPath != null && position >= anchorTable.length) {
            return null;
        }
        String limitText = descriptor.describe;
        // Only the horizontal entries of margin affect the width. This row is read before the
        // sizing step below may replace paddingTable, so the very first call uses the pixel
        // defaults.
        int[] margin = null;
        if (position == POSITION_LEFT_TOP) {
            margin = paddingTable[POSITION_LEFT_TOP];
        } else if (position == POSITION_LEFT_BOTTOM) {
            margin = paddingTable[POSITION_LEFT_TOP];
        } else if (position == POSITION_RIGHT_TOP) {
            margin = paddingTable[POSITION_RIGHT_TOP];
        } else if (position == POSITION_RIGHT_BOTTOM) {
            margin = paddingTable[POSITION_RIGHT_TOP];
        }

        boolean isNightMode = night;

        // Runs once for all instances, sizing from the day left-top background and from the
        // current camera icon's width.
        if (!sizeInitialized) {// 只需大致初始化一次即可
            bitmapSizeWH = loader.getBitmapWH(imagePaths[0][0][2]);
            bitmapSizeWH[0] = (int) (bitmapSizeWH[0] / NaviUtil.getLargeScreenScale());
            bitmapSizeWH[1] = (int) (bitmapSizeWH[1] / NaviUtil.getLargeScreenScale());
            bubbleSize = (int) loader.getDip2Px(25);
            int bitmapW = (int) (loader.getBitmapWH(iconPath)[0] / NaviUtil.getLargeScreenScale());
            sizeInitialized = true;
            if (bitmapW > 0) {
                collisionPadding = (int) loader.getDip2Px(12);
                paddingTable = new int[][] {
                        new int[] { (int) loader.getDip2Px(10), 0, (int) loader.getDip2Px(4), 0 },
                        new int[] { 0, 0, collisionPadding, 0 },
                        new int[] { (int) loader.getDip2Px(4), 0, (int) loader.getDip2Px(10), 0 },
                        new int[] { collisionPadding, 0, 0, 0},
                };
            }
        }

        // Example with a digit width of 20, left margin {20, 0, 4, 0} and a background width of
        // 50: text "60" gives textLen = 2 × 20 + 20 + 4 = 64, so width = 114. Height is the larger
        // of the digit height and the background height, since both vertical margins are 0.
        float textLen = limitText.length() * loader.digitSize[0] + margin[0] + margin[2];
        float textH =  loader.digitSize[1] + margin[1] + margin[3];

        int width = (int) (textLen + bitmapSizeWH[0]);
        int height = Math.max((int) textH, bitmapSizeWH[1]);
        bubble.position(markerPt);
        bubble.setzIndex(20);
        // Appends the night flag to the text, so the same limit gives different strings by day and
        // by night.
        bubble.setShowInfo(descriptor.describe + night);
        bubble.setType(4);
        bubble.setCollisionType(BubbleManager.getCollisionType(4));
        // State 0, used by createCameraBubble and updateBubbles, gets 603; any other state gets
        // 602.
        bubble.setPriority(state == 0 ? 603 : 602);
        // Clears earlier overlays so that a refilled bubble does not keep its old pair next to the
        // new one.
        bubble.clearOverlayRect();
        Bubble.OverlayRect overlayRect1 = createOverlayRect(bubble, width, height, limitText, POSITION_LEFT_TOP, iconPath, state, isNightMode);
        // The left-top overlay's collision area grows on its right side and at the bottom by half
        // the padding; the right-top overlay's grows on its left side.
        overlayRect1.paddingCollision = new Rect(0, 0, collisionPadding, collisionPadding / 2);
        Bubble.OverlayRect overlayRect2 = createOverlayRect(bubble, width, height, limitText, POSITION_RIGHT_TOP, iconPath, state, isNightMode);
        overlayRect2.paddingCollision = new Rect(collisionPadding, 0, 0, collisionPadding / 2);

        // Direction 1, set when the camera lies on the right half of the screen, adds the left-top
        // overlay first. Any other value, such as 2 for the left half, adds the right-top overlay
        // first.
        if (descriptor.direction == 1){
            bubble.addOverlayRect(overlayRect1);
            bubble.addOverlayRect(overlayRect2);
        }else {
            bubble.addOverlayRect(overlayRect2);
            bubble.addOverlayRect(overlayRect1);
        }
        bubble.setAnimatiomSetting(1, 300, 0);
        return bubble;
    }

    /**
     * A positive multiple of 5 picks a numbered icon, so 60 gives camera_speed_60.png. Zero,
     * negatives and values such as 62 give camera_speed_none.png.
     */
    private static String getCameraIconName(NavigationCameraDescriptor descriptor) { //获取摄像头的资源
        String iconName;
        int index = descriptor.distance;
        if (index > 0 && index % 5 == 0){
            iconName = "camera_speed_"+ descriptor.distance + ".png";
        }else{
            iconName = "camera_speed_none.png";
        }
        return iconName;
    }

    private DidiMap getMap() {
        if (navigationView != null) {
            return navigationView.getDidiMap();
        }
        return null;
    }

    /**
     * Compares the camera's current screen x with half the map width: the left half gives 2 and
     * anything else gives 1, written to both direction fields. A point that cannot be converted
     * leaves the descriptor unchanged.
     */
    public static void updateDescriptorSide(DidiMap map, NavigationCameraDescriptor descriptor) {//左上 右上摄像头方向判断
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(descriptor.mapPoint);
        if (geoPoint == null) {
            return;
        }
        if (map.toScreentLocation(geoPoint).x < map.getWidth() / 2) {
            descriptor.direction = 2;
            descriptor.curDirection = 2;
        } else {
            descriptor.direction = 1;
            descriptor.curDirection = 1;
        }
    }

    /**
     * Clears the flag even when no map is available, so the next registerLoader call registers
     * again.
     */
    private void unregisterLoader() {
        if (!loaderRegistered) {
            return;
        }
        DidiMapExt map = (DidiMapExt) getMap();
        if (map != null) {
            BubbleManager bubbleManager = getBubbleManager3();
            bubbleManager.unregisterBitmapLoader("LimitSpeedBitmapLoader");
        }
        loaderRegistered = false;
    }

    private void removeBubble(long id) {
        BubbleManager bubbleManager = getBubbleManager3();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(id);
        }
    }

    /**
     * Matches by equals and removes every match, so duplicates go too: each matching camera with
     * its bubbles taken off the map, and each matching queued descriptor. An unknown descriptor
     * changes nothing.
     */
    private void removeDescriptor(@NonNull NavigationCameraDescriptor descriptor) {
        Iterator<NavgationCamera> iterator = cameras.iterator();
        while (iterator.hasNext()){
            NavgationCamera gationCamera = iterator.next();
            if (gationCamera.descriptor.equals(descriptor)) {
                HWLog.log("removeNavgationCamera", "text:" + gationCamera.descriptor.describe);
                removeBubble(gationCamera.bubble.getId());
                if (gationCamera.labelBubble != null) {
                    removeBubble(gationCamera.labelBubble.getId());
                }
                iterator.remove();
            }
        }

        Iterator<NavigationCameraDescriptor> descriptorIterator = pendingDescriptors.iterator();
        while (descriptorIterator.hasNext()){
            NavigationCameraDescriptor cameraDescriptor = descriptorIterator.next();
            if (cameraDescriptor.equals(descriptor)) {
                HWLog.log("removeNavgationCamera", "cameraDescriptorList | text:" + cameraDescriptor.describe);
                descriptorIterator.remove();
            }
        }
    }

    /**
     * true re-adds the bubbles of known cameras, then builds cameras for all queued descriptors
     * and empties the queue. false takes bubbles off the map but keeps cameras, so a later true
     * can restore the same bubbles.
     */
    private void refreshCameras(boolean enabled) {
        if (enabled) {
            for (NavgationCamera camera : cameras) {
                addBubble(camera.bubble);
                addBubble(camera.labelBubble);
            }
            for (int i = 0; i < pendingDescriptors.size(); i++) {
                NavigationCameraDescriptor descriptor = pendingDescriptors.get(i);
                if (descriptor != null) {
                    DidiMap map = getMap();
                    if (map != null) {
                        updateDescriptorSide(map, descriptor);
                    }
                    addCamera(descriptor, createCameraBubble(descriptor));
                }
            }
            pendingDescriptors.clear();

        } else {
            for (NavgationCamera camera : cameras) {
                removeBubble(camera.bubble.getId());
                if(camera.labelBubble != null){
                    removeBubble(camera.labelBubble.getId());
                }
            }
        }
    }

    /**
     * Receives the new night value before setCameraVisible stores it. Each camera's bubble is
     * refilled in place with state 0 and pushed to the manager, then collisions are recomputed
     * once. Without a manager, nothing is rebuilt.
     */
    private void updateBubbles(boolean newNight) {
        BubbleManager bubbleManager = getBubbleManager3();
        if (bubbleManager == null) {
            return;
        }
        for (NavgationCamera camera : cameras) {
            Bubble bubble = fillSpeedBubble(bitmapLoader, camera.descriptor, 0, camera.bubble, newNight);
            bubbleManager.updateBubble(bubble);
        }
        bubbleManager.handleBubbleCollision();
    }

    @Override
    public void showMarker(Marker marker) {
    }

    @Override
    public void hideMarker(Marker marker) {
    }

    @Override
    public void showCamera(NavigationCameraDescriptor cameraDescriptor) {
        // Removes the given descriptor's camera and any queued entry for it; nothing is drawn.
        removeDescriptor(cameraDescriptor);
    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameraDescriptors) {
        // A null or empty list is ignored and does not register the loader. Null entries are
        // skipped. Each other descriptor is queued while disabled, or sided and drawn at once
        // while enabled.
        if (cameraDescriptors != null && cameraDescriptors.size() > 0) {
            registerLoader();
            for (int i = 0; i < cameraDescriptors.size(); i++) {
                NavigationCameraDescriptor descriptor = cameraDescriptors.get(i);
                if (descriptor != null) {
                    if (!enabled) {
                        pendingDescriptors.add(descriptor);
                    } else {
                        DidiMap map = getMap();
                        if (map != null) {
                            updateDescriptorSide(map, descriptor);
                        }
                        addCamera(descriptor, createCameraBubble(descriptor));
                    }
                }
            }
        }
    }

    @Override
    public void hideCamera(){

    }

    /**
     * api 设置摄像头的显示和隐藏
     * @param visible
     */
    @Override
    public void setCameraEnabled(boolean visible) {
        if (this.visible != visible){
            this.visible = visible;
        }
    }


    /**
     * 设置白天还是黑夜
     * @param night
     */
    @Override
    public void setCameraVisible(boolean night) {//设置白天夜间
        // Rebuilds existing bubbles only when the value changes. Bubbles built later read the
        // stored flag.
        if (this.night != night){
            updateBubbles(night);
            this.night = night;
        }
    }

    @Override
    public void setCameraEnlarged(boolean enlarged) {
        // Runs refreshCameras only when the value differs, before the flag changes. The flag then
        // decides whether showCameras draws or queues.
        if (this.enabled != enlarged) {
            refreshCameras(enlarged);
            this.enabled = enlarged;
        }
    }

    @Override
    public void clearCameras(){

    }

    /**
     * Skips silently when no map or manager is available.
     */
    public final void addBubble(Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager3();
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
    }

    @Override
    public void onDestroy(){
        // Takes each bubble off the map before clearing both lists. Because unregisterLoader
        // resets the flag, the next non-empty showCameras registers the loader again.
        for (NavgationCamera camera : cameras) {
            removeBubble(camera.bubble.getId());
            if (camera.labelBubble != null) {
                removeBubble(camera.labelBubble.getId());
            }
        }
        unregisterLoader();

        cameras.clear();
        pendingDescriptors.clear();
    }

}
