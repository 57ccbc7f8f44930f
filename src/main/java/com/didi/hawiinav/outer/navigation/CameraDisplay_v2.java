/*
 * Shows navigation cameras as bubbles on the map's BubbleManager. showCameras handles each
 * incoming descriptor in one of two ways: a new one gets a side, a bubble from createBubble and a
 * record from bindCameraBubble, while an already processed one is refilled through updateCamera.
 * While cameras are hidden, new descriptors wait in pendingDescriptors until
 * setCameraEnlarged(true) builds them. Distance bubbles (bubbleType 0) also get a virtual
 * companion bubble and are tracked in visibleCameras, whose last entry decides which side the next
 * one is drawn on. The bitmap loaders are registered with the BubbleManager under the names that
 * bubbles' bitmap options refer to, lazily once a map exists, and onDestroy removes all bubbles
 * and unregisters them.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NullBubbleBitmapOpt;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraDisplay_v2 implements ICameraDisplay {
    public static final String TAG = "CameraDisplayv2";
    /**
     * Every camera bound by bindCameraBubble, of either bubble type; removal, visibility toggling,
     * night-mode refresh and updates all walk this list.
     */
    public final List<NavgationCamera> cameras;
    /**
     * Supplies icon image sizes in createBubble and is registered as CameraBitmapLoader, the name
     * buildBubbleBitmapOpt writes into icon bubbles; showCameras and createBubble do nothing while
     * it is null.
     */
    public SpaceTimeSafetyBitmapLoader mBitmapLoader;
    /**
     * Draws distance bubbles whose descriptor fails isEyeTypeValid; registered as
     * CameraDistanceBubbleBitmapLoader.
     */
    public final LimitSpeedBitmapLoader mDistanceBitmapLoader;
    /**
     * Draws distance bubbles whose descriptor passes isEyeTypeValid; a separate instance from
     * mBitmapLoader, registered as SpaceTimeSafetyBitmapLoader.
     */
    public final SpaceTimeSafetyBitmapLoader mSpaceTimeSafetyBitmapLoader;
    /** 避免外部多次调用setEnlarged */
    public boolean mCameraVisible = true;
    /** 避免外部多次调用setEnabled */
    public boolean mShowNaviCamera;
    /**
     * Read by createBubble and updateCamera to pick day or night bitmaps; changed only through
     * setCameraVisible.
     */
    public boolean mNightMode = false;
    /** 避免重复注册bitmap loader */
    public boolean mLoadersRegistered = false;
    /**
     * Unprocessed descriptors received while mCameraVisible is false; setCamerasVisible(true)
     * builds their bubbles and empties the list, and removeCameraBubbles drops matching entries.
     */
    public final List<NavigationCameraDescriptor> pendingDescriptors;
    /**
     * The bubbleType 0 subset of cameras, in binding order; its last entry decides the side of the
     * next distance bubble. It holds the same NavgationCamera objects as cameras, so the
     * descriptor swap in updateCamera shows up here too.
     */
    public final List<NavgationCamera> visibleCameras;
    public static final int MAX_CAMERA_COUNT = 4;
    public final INavigationView navigationView;
    
    /**
     * Links a descriptor to its main bubble and, for distance bubbles added while a BubbleManager
     * exists, a virtual companion bubble; virtualBubble stays null otherwise, which is why callers
     * check it.
     */
    public class NavgationCamera {
        public @NonNull NavigationCameraDescriptor descriptor;
        public @NonNull Bubble cameraBubble;
        public @NonNull Bubble virtualBubble;
        
        private NavgationCamera() {
        }
    }
    
    /**
     * Each loader is built with the context from HWContextProvider; registering them with the map
     * happens later, in registerBitmapLoaders.
     */
    public CameraDisplay_v2(INavigationView navigationView) {
        this.cameras = new ArrayList();
        this.pendingDescriptors = new ArrayList();
        this.visibleCameras = new ArrayList();
        this.mCameraVisible = true;
        this.mNightMode = false;
        this.mLoadersRegistered = false;
        this.navigationView = navigationView;
        this.mBitmapLoader = new SpaceTimeSafetyBitmapLoader(HWContextProvider.getContext());
        this.mDistanceBitmapLoader = new LimitSpeedBitmapLoader(HWContextProvider.getContext());
        this.mSpaceTimeSafetyBitmapLoader = new SpaceTimeSafetyBitmapLoader(HWContextProvider.getContext());
    }
    
    /**
     * Returns null when there is no navigation view or no map; the cast requires the view's map to
     * be a DidiMapExt.
     */
    public final BubbleManager getBubbleManager2() {
        DidiMap navMap = this.getDidiMap();
        return navMap != null ?((DidiMapExt) navMap).getBubbleManager() : null;
    }
    
    private DidiMap getDidiMap() {
        return this.navigationView != null ? this.navigationView.getDidiMap() : null;
    }
    
    public final void removeBubble(long bubbleId) {
        BubbleManager manager = this.getBubbleManager2();
        if (manager != null) {
            manager.removeBubble(bubbleId);
        }
        
    }
    
    @Override
    public void onDestroy() {
        // Takes each camera's main and virtual bubble off the manager before the list is cleared;
        // with no manager the removals do nothing.
        for (NavgationCamera c : this.cameras) {
            this.removeBubble(c.cameraBubble.getId());
            if (c.virtualBubble != null) {
                this.removeBubble(c.virtualBubble.getId());
            }
        }
        this.cameras.clear();
        // Unregistering resets mLoadersRegistered, so a later showCameras registers the loaders
        // again.
        this.unregisterBitmapLoaders();
        this.pendingDescriptors.clear();
    }
    
    @Override
    public void hideMarker(Marker marker) {
    }
    
    @Override
    public void clearCameras() {
    }
    
    @Override
    public void hideCamera() {
    }
    
    @Override
    public void showMarker(Marker marker) {
    }
    
    @Override
    public void showCamera(NavigationCameraDescriptor camera) {
        // Despite the method name, this removes the bubbles and any queued entry equal to the
        // given descriptor rather than showing anything.
        this.removeCameraBubbles(camera);
    }
    
    /**
     * Sets descriptor.curDirection, the side a bubble is drawn on: 0 for bubbleType 1, which
     * createBubble anchors at the centre. Other types alternate against the last visible distance
     * camera (last side 1 gives 2, anything else gives 1), and only when none is visible does
     * CameraLimitSpeedDisplay_v2 derive the side from the map.
     */
    private void updateSpeedLimitState(int cameraID, NavigationCameraDescriptor camera) {
        if (camera.bubbleType == 1) {
            camera.curDirection = 0;
        } else {
            DidiMap navMap = null;
            if (this.visibleCameras.size() > 0) {
                NavgationCamera fromCamera = this.visibleCameras.get(this.visibleCameras.size() - 1);
                if (fromCamera != null && fromCamera.descriptor != null) {
                    camera.curDirection =  fromCamera.descriptor.curDirection == 1 ? 2 : 1;
                }
            } else {
                navMap = this.getDidiMap();
                if (navMap != null) {
                    CameraLimitSpeedDisplay_v2.updateDescriptorSide(navMap, camera);
                }
            }
        }
        
    }
    
    @Override
    public void showCameras(List<NavigationCameraDescriptor> descriptors) {
        // Null or empty input, or a null mBitmapLoader, changes nothing; loaders are registered
        // before any bubble is built so the loader names in the bubbles' bitmap options can
        // resolve.
        if (descriptors != null && descriptors.size() > 0 && this.mBitmapLoader != null) {
            this.registerBitmapLoaders();
            
            for (int i = 0; i < descriptors.size(); ++i) {
                NavigationCameraDescriptor ncd = descriptors.get(i);
                
                if (ncd != null) {
                    // Processed descriptors are refreshed in place even while cameras are hidden;
                    // new ones are built only when visible and otherwise queued once, since
                    // contains compares with equals.
                    if (this.mCameraVisible || ncd.processed) {
                        if (ncd.processed) {
                            this.updateCamera(ncd);
                        } else {
                            // The side must be set before createBubble, which reads curDirection
                            // for the anchor and background image.
                            this.updateSpeedLimitState(i, ncd);
                            Bubble b = this.createBubble(ncd);
                            if (b != null) {
                                this.bindCameraBubble(ncd, b);
                            }
                        }
                    } else if (!this.pendingDescriptors.contains(ncd)) {
                        this.pendingDescriptors.add(ncd);
                    }
                }
            }
            
        }
    }
    
    /**
     * Icon image for bubbles of non-zero type. Speed cameras (eyeType 3 and 4) use the speed when
     * it is a positive multiple of 5: speed 60 gives camera_speed_icon_60.png, while 62 or 0 gives
     * camera_speed_icon_none.png; unlisted types keep camera_icon_default.png.
     */
    private String getCameraIconName(NavigationCameraDescriptor descriptor) {
        String cameraIconImage = "camera_icon_default.png";
        switch(descriptor.eyeType) {
            case 1:
                cameraIconImage = "camera_icon_default.png";
                break;
            case 3:
            case 4:
                cameraIconImage = descriptor.speed > 0 && descriptor.speed % 5 == 0 ? "camera_speed_icon_" + descriptor.speed + ".png" : "camera_speed_icon_none.png";
                break;
            case 5:
                cameraIconImage = "camera_bus_icon.png";
                break;
            case 6:
                cameraIconImage = "camera_single_icon.png";
                break;
            case 7:
                cameraIconImage = "camera_emergency_icon.png";
                break;
            case 8:
                cameraIconImage = "camera_none_motor_way_icon.png";
                break;
            case 28:
                cameraIconImage = "camera_etc_icon.png";
                break;
            case 500:
                cameraIconImage = "safety_space_time_accident_icon.png";
                break;
            case 501:
                cameraIconImage = "safety_space_time_people_icon.png";
        }
        
        return cameraIconImage;
    }
    
    /**
     * Image for distance bubbles, chosen like the icon names: speed 40 gives camera_speed_40.png.
     * eyeType 1 maps to camera_red_light.png here, and eyeType 28, which has its own icon, falls
     * back to camera_default.png.
     */
    private String getCameraBitmapName(NavigationCameraDescriptor descriptor) {
        String cameraBitmapImage = "camera_default.png";
        switch(descriptor.eyeType) {
            case 1:
                cameraBitmapImage = "camera_red_light.png";
                break;
            case 3:
            case 4:
                cameraBitmapImage = descriptor.speed > 0 && descriptor.speed % 5 == 0 ? "camera_speed_" + descriptor.speed + ".png" : "camera_speed_none.png";
                break;
            case 5:
                cameraBitmapImage = "camera_bus.png";
                break;
            case 6:
                cameraBitmapImage = "camera_single.png";
                break;
            case 7:
                cameraBitmapImage = "camera_emergency.png";
                break;
            case 8:
                cameraBitmapImage = "camera_none_motor_way.png";
                break;
            case 500:
                cameraBitmapImage = "safety_space_time_accident.png";
                break;
            case 501:
                cameraBitmapImage = "safety_space_time_people.png";
        }
        
        return cameraBitmapImage;
    }
    
    public final void addBubbleToManager(Bubble b) {
        BubbleManager manager = this.getBubbleManager2();
        if (manager != null) {
            manager.addBubble(b);
        }
        
    }
    
    /**
     * Builds a bubble, stores the chosen image name in descriptor.fileName and adds the bubble to
     * the manager; returns null when mBitmapLoader is null or a distance-bubble builder returns
     * null.
     */
    public final Bubble createBubble(NavigationCameraDescriptor descriptor) {
        if (this.mBitmapLoader == null) {
            return null;
        } else {
            String cameraImage = descriptor.bubbleType == 0 ? this.getCameraBitmapName(descriptor) : this.getCameraIconName(descriptor);
            descriptor.fileName = cameraImage;
            Bubble b;
            if (descriptor.bubbleType == 0) {
                // Distance bubbles carry the distance in metres as text; a distance of 300 gives
                // "300米".
                descriptor.describe = descriptor.distance + "米";
                // isEyeTypeValid picks between the space-time safety loader and the speed-limit
                // loader; updateCamera and refreshBubbles make the same test when refilling the
                // bubble.
                if (descriptor.isEyeTypeValid()) {
                    b = SpaceTimeSafetyBitmapLoader.createBubble(this.mSpaceTimeSafetyBitmapLoader, descriptor, 1, this.mNightMode);
                } else {
                    b = CameraLimitSpeedDisplay_v2.buildBubble(this.mDistanceBitmapLoader, descriptor, 1, this.mNightMode);
                }
                
                if (b != null) {
                    this.addBubbleToManager(b);
                }
                
                return b;
            } else {
                // The anchor follows the side from updateSpeedLimitState: side 1 puts the bubble's
                // bottom-right corner on the point, side 2 its bottom-left corner, and any other
                // side, such as 0 for bubbleType 1, its centre.
                int side = descriptor.curDirection;
                float anchorx = 0.5F;
                float anchory = 0.5F;
                if (side == 1) {
                    anchorx = 1.0F;
                    anchory = 1.0F;
                } else if (side == 2) {
                    anchorx = 0.0F;
                    anchory = 1.0F;
                }
                
                int[] cameraImageWH = this.mBitmapLoader.getBitmapWH("navi/" + cameraImage);
                // Pixel size is divided by screen density; a 90×60 px image at density 3.0 gives a
                // 30×20 rect.
                int width = (int)(cameraImageWH[0] / NaviUtil.getDensity());
                int height = (int)(cameraImageWH[1] / NaviUtil.getDensity());
                LatLng mapPoint = descriptor.mapPoint;
                LatLng bubblePoint = new LatLng(mapPoint.latitude, mapPoint.longitude);
                MarkerOptions pointOptions = new MarkerOptions(bubblePoint);
                b = new Bubble(pointOptions);
                b.position(bubblePoint);
                b.setzIndex(11);
                // bubbleType 1 becomes bubble type 2 and every other non-zero type becomes 4; the
                // collision type is looked up from that bubble type.
                b.setType(descriptor.bubbleType == 1 ? 2 : 4);
                this.getBubbleManager2();
                b.setCollisionType(BubbleManager.getCollisionType(b.getType()));
                // getBubblePriority returns 1 to 15, so adding 500 gives 501 to 515; eyeType 1
                // yields 9 + 500 = 509.
                b.setPriority(this.getBubblePriority(descriptor) + 500);
                Bubble.OverlayRect rect = new Bubble.OverlayRect(b.getId());
                rect.anchorX = anchorx;
                rect.anchorY = anchory;
                rect.width = width;
                rect.height = height;
                // The overlay rect is keyed by this bubble's own id, and its bitmap options name
                // the loader registered as CameraBitmapLoader.
                rect.resourcePaths = this.buildBubbleBitmapOpt(b.getId(), rect, descriptor.bubbleType, side, "navi/" + cameraImage);
                b.addOverlayRect(rect);
                this.addBubbleToManager(b);
                return b;
            }
        }
    }
    
    /**
     * Records a created bubble as a NavgationCamera; distance bubbles additionally join
     * visibleCameras and get a virtual bubble at the same point with priority 1000, collision type
     * 2 and a rect of CameraLimitSpeedDisplay_v2.bubbleSize.
     */
    public final void bindCameraBubble(@NonNull NavigationCameraDescriptor descriptor, Bubble cameraBubble) {
        NavgationCamera camera = new NavgationCamera();
        camera.descriptor = descriptor;
        camera.cameraBubble = cameraBubble;
        // visibleCameras is updated before the virtual bubble is built, so the camera counts for
        // side alternation even when no manager is available.
        if (descriptor.bubbleType == 0) {
            this.visibleCameras.add(camera);
        }
        
        if (descriptor.bubbleType == 0 && cameraBubble != null) {
            MarkerOptions pointOptions = new MarkerOptions(descriptor.mapPoint);
            Bubble b = new Bubble(pointOptions);
            b.position(descriptor.mapPoint);
            b.setzIndex(1);
            b.setType(1);
            b.setCollisionType(2);
            b.setPriority(1000);
            b.setShowInfo("虚拟层");
            // The rect carries the main bubble's id rather than the virtual bubble's own, with a
            // NullBubbleBitmapOpt as its resource, tying this layer to the main bubble.
            Bubble.OverlayRect rect = new Bubble.OverlayRect(cameraBubble.getId());
            rect.anchorX = 0.5F;
            rect.anchorY = 0.5F;
            rect.height = rect.width = CameraLimitSpeedDisplay_v2.bubbleSize;
            rect.resourcePaths = new NullBubbleBitmapOpt("null", cameraBubble.getId());
            b.addOverlayRect(rect);
            BubbleManager manager = this.getBubbleManager2();
            // Without a manager the virtual bubble is dropped and virtualBubble stays null, yet
            // the camera is still recorded in cameras.
            if (manager != null) {
                manager.addBubble(b);
                camera.virtualBubble = b;
            }
        }
        
        this.cameras.add(camera);
    }
    
    public static final String BUBBLE_BG_RIGHT_PATH = "navi/camera_bubble_bg_right.png";
    public static final String BUBBLE_BG_PATH = "navi/camera_bubble_bg.png";
    /**
     * Icon bubbles (type 1) list only the image, with mode 1; other types use mode 2 with a
     * background followed by the image: the right-hand background for direction 1, the plain one
     * for direction 2, and any other direction leaves the file list empty.
     */
    public final SpaceTimeSafetyBitmapOpt buildBubbleBitmapOpt(long id, Bubble.OverlayRect rect, int type, int direction, String bitmapPath) {
        SpaceTimeSafetyBitmapOpt bitmapOpt;
        List<String> fileNames = new ArrayList<>();
        if (type == 1) {
            bitmapOpt = new SpaceTimeSafetyBitmapOpt(id, "CameraBitmapLoader", 1);
            fileNames.add(bitmapPath);
        } else {
            bitmapOpt = new SpaceTimeSafetyBitmapOpt(id, "CameraBitmapLoader", 2);
            if (direction == 1) {
                fileNames.add(BUBBLE_BG_RIGHT_PATH);
                fileNames.add(bitmapPath);
            } else if (direction == 2) {
                fileNames.add(BUBBLE_BG_PATH);
                fileNames.add(bitmapPath);
            }
        }
        
        bitmapOpt.setFileNams(fileNames);
        return bitmapOpt;
    }
    
    /**
     * Compares with equals and keeps iterating, so every bound camera equal to the descriptor
     * loses both bubbles and its list entries; removing through the iterator keeps the loop valid
     * while deleting.
     */
    private void removeCameraBubbles(@NonNull NavigationCameraDescriptor descriptor) {
        Iterator i = this.cameras.iterator();
        
        while(i.hasNext()) {
            NavgationCamera camera = (NavgationCamera)i.next();
            if (camera.descriptor.equals(descriptor)) {
                this.removeBubble(camera.cameraBubble.getId());
                if (descriptor.bubbleType == 0) {
                    this.visibleCameras.remove(camera);
                }
                
                if (camera.virtualBubble != null) {
                    this.removeBubble(camera.virtualBubble.getId());
                }
                
                i.remove();
            }
        }
        
        // A matching descriptor still waiting in the queue is dropped as well, so it is not built
        // when cameras become visible again.
        i = this.pendingDescriptors.iterator();
        
        while(i.hasNext()) {
            NavigationCameraDescriptor d = (NavigationCameraDescriptor)i.next();
            if (d.equals(descriptor)) {
                i.remove();
            }
        }
        
    }
    
    @Override
    public void setCameraEnabled(boolean showCamera) {
        if (this.mShowNaviCamera != showCamera) {
            this.mShowNaviCamera = showCamera;
        }
    }
    
    @Override
    public void setCameraEnlarged(boolean enlarged) {
        // The enlarged flag drives bubble visibility; the guard keeps repeated calls from
        // rebuilding pending bubbles or re-toggling every bubble.
        if (this.mCameraVisible != enlarged) {
            this.setCamerasVisible(enlarged);
            this.mCameraVisible = enlarged;
        }
    }
    
    @Override
    public void setCameraVisible(boolean nightMode) {
        // The parameter is a night-mode flag, not visibility: a change refills distance bubbles
        // with day or night bitmaps, and the stored mode is used for bubbles built later.
        if (this.mNightMode != nightMode) {
            this.refreshBubbles(nightMode);
            this.mNightMode = nightMode;
        }
    }
    
    public final void registerBitmapLoaders() {
        // The flag becomes true only once there is a map, so a later call retries registration
        // after the map appears.
        if (!this.mLoadersRegistered) {
            DidiMapExt navMap = (DidiMapExt) this.getDidiMap();
            if (navMap != null) {
                // These names are the keys that bitmap options refer to, such as
                // CameraBitmapLoader in buildBubbleBitmapOpt.
                this.getBubbleManager2().registerBitmapLoader("CameraBitmapLoader", this.mBitmapLoader);
                this.getBubbleManager2().registerBitmapLoader("CameraDistanceBubbleBitmapLoader", this.mDistanceBitmapLoader);
                this.getBubbleManager2().registerBitmapLoader("SpaceTimeSafetyBitmapLoader", this.mSpaceTimeSafetyBitmapLoader);
                this.mLoadersRegistered = true;
            }
        }
        
    }
    
    public final void unregisterBitmapLoaders() {
        // The flag is cleared even when the map is already gone, so the next registerBitmapLoaders
        // call registers all three again.
        if (this.mLoadersRegistered) {
            DidiMapExt navMap = (DidiMapExt) this.getDidiMap();
            if (navMap != null) {
                this.getBubbleManager2().unregisterBitmapLoader("CameraBitmapLoader");
                this.getBubbleManager2().unregisterBitmapLoader("CameraDistanceBubbleBitmapLoader");
                this.getBubbleManager2().unregisterBitmapLoader("SpaceTimeSafetyBitmapLoader");
            }
            
            this.mLoadersRegistered = false;
        }
        
    }
    
    /**
     * Maps eyeType to a rank and returns 16 minus it: eyeType 9 keeps rank 1 and yields 15,
     * eyeType 1 has rank 7 and yields 9, and unlisted types get rank 15 and yield 1.
     */
    public final int getBubblePriority(NavigationCameraDescriptor descriptor) {
        byte priority = 1;
        switch(descriptor.eyeType) {
            case 1:
                priority = 7;
                break;
            case 3:
            case 500:
            case 501:
                priority = 5;
                break;
            case 4:
                priority = 6;
                break;
            case 5:
                priority = 8;
                break;
            case 6:
                priority = 10;
                break;
            case 7:
                priority = 12;
                break;
            case 8:
                priority = 9;
                break;
            case 9:
                break;
            default:
                priority = 15;
                break;
            case 10:
                priority = 3;
                break;
            case 11:
                priority = 2;
                break;
            case 12:
                priority = 4;
                break;
            case 13:
                priority = 13;
                break;
            case 14:
                priority = 14;
                break;
            case 18:
                priority = 11;
        }
        
        return 16 - priority;
    }
    
    /**
     * Shows or hides the main and virtual bubbles of every bound camera; on show it also builds
     * bubbles for queued descriptors in queue order and then empties the queue.
     */
    public final void setCamerasVisible(boolean isVisible) {
        Iterator i;
        NavgationCamera camera;
        NavigationCameraDescriptor descriptor;
        if (isVisible) {
            i = this.cameras.iterator();
            
            while(i.hasNext()) {
                camera = (NavgationCamera)i.next();
                camera.cameraBubble.setVisible(true);
                if (camera.virtualBubble != null) {
                    camera.virtualBubble.setVisible(true);
                }
            }
            
            for(int i1 = 0; i1 < this.pendingDescriptors.size(); ++i1) {
                descriptor = this.pendingDescriptors.get(i1);
                if (descriptor != null) {
                    // Each bound distance camera becomes the last entry of visibleCameras, so
                    // queued distance bubbles alternate sides one after another.
                    this.updateSpeedLimitState(i1, descriptor);
                    Bubble b = this.createBubble(descriptor);
                    if (b != null) {
                        this.bindCameraBubble(descriptor, b);
                    }
                }
            }
            
            this.pendingDescriptors.clear();
        } else {
            i = this.cameras.iterator();
            
            while(i.hasNext()) {
                camera = (NavgationCamera)i.next();
                camera.cameraBubble.setVisible(false);
                if (camera.virtualBubble != null) {
                    camera.virtualBubble.setVisible(false);
                }
            }
        }
        
    }
    
    /**
     * Only distance bubbles are refilled with day or night bitmaps; icon bubbles keep theirs, and
     * nothing happens without a manager.
     */
    public final void refreshBubbles(boolean isNight) {
        BubbleManager manager = this.getBubbleManager2();
        if (manager != null) {
            Iterator i = this.cameras.iterator();
            
            while(i.hasNext()) {
                NavgationCamera c = (NavgationCamera)i.next();
                if (c.descriptor.bubbleType == 0) {
                    manager.updateBubble(c.descriptor.isEyeTypeValid() ? SpaceTimeSafetyBitmapLoader.fillBubble(this.mSpaceTimeSafetyBitmapLoader, c.descriptor, 1, c.cameraBubble, isNight) : CameraLimitSpeedDisplay_v2.fillSpeedBubble(this.mDistanceBitmapLoader, c.descriptor, 1, c.cameraBubble, isNight));
                }
            }
            
            // Collisions are re-resolved once after all refills rather than once per bubble.
            manager.handleBubbleCollision();
        }
        
    }
    
    /**
     * Copies the side of each equal bound camera onto the new descriptor so its bubble keeps its
     * side, then swaps the descriptor in. Only a distance bubble is then refilled with new text
     * and image; returns null when no camera matches or the type is not 0.
     */
    public final Bubble updateCamera(NavigationCameraDescriptor descriptor) {
        Bubble cameraBubble = null;
        Iterator i = this.cameras.iterator();
        
        while(i.hasNext()) {
            NavgationCamera camera = (NavgationCamera)i.next();
            if (camera.descriptor.equals(descriptor)) {
                cameraBubble = camera.cameraBubble;
                descriptor.curDirection = camera.descriptor.curDirection;
                camera.descriptor = descriptor;
            }
        }
        
        if (descriptor.bubbleType == 0 && cameraBubble != null) {
            descriptor.fileName = descriptor.bubbleType == 0 ? this.getCameraBitmapName(descriptor) : this.getCameraIconName(descriptor);
            // The text is rebuilt from the new distance; 120 gives "120米".
            descriptor.describe = descriptor.distance + "米";
            Bubble b;
            if (descriptor.isEyeTypeValid()) {
                b = SpaceTimeSafetyBitmapLoader.fillBubble(this.mSpaceTimeSafetyBitmapLoader, descriptor, 1, cameraBubble, this.mNightMode);
            } else {
                b = CameraLimitSpeedDisplay_v2.fillSpeedBubble(this.mDistanceBitmapLoader, descriptor, 1, cameraBubble, this.mNightMode);
            }
            
            BubbleManager manager = this.getBubbleManager2();
            if (manager != null) {
                manager.updateBubble(b);
                manager.handleBubbleCollision();
            }
            
            return b;
        } else {
            return null;
        }
    }
}
