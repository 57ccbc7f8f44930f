/*
 * Hosts an AMap MapView inside a Hummer component and exposes its camera, markers, polygons, heat
 * map, route overlays and navigation to JavaScript through @JsMethod and @JsProperty members. The
 * constructor builds the map view and wires up marker clicks, info windows, UI settings and touch
 * forwarding, and the host lifecycle callbacks are passed on to the MapView. Markers and polygons
 * are kept in maps keyed by the caller's tag so that later calls can find them again. Route
 * calculation and navigation use the shared AMapNavi instance, whose events reach JavaScript
 * through one lazily created DDNaviListener. releaseMapRes runs once and, if any navigation
 * feature was used, detaches that listener, stops navigation and destroys the navigator, on a
 * worker thread when an Apollo toggle allows it.
 */
package com.didi.ph.amp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.utility.YogaResUtils;
import com.didi.ph.amp.model.AnimationDesc;
import com.didi.ph.amp.model.DDAnnotation;
import com.didi.ph.amp.model.DDBizConfigParams;
import com.didi.ph.amp.model.DDCameraPosition;
import com.didi.ph.amp.model.DDEdgePadding;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDLatLngBounds;
import com.didi.ph.amp.model.DDLineDescription;
import com.didi.ph.amp.model.DDNaviLink;
import com.didi.ph.amp.model.DDNaviStep;
import com.didi.ph.amp.model.DDRouteInfo;
import com.didi.ph.amp.model.DDRouteNaviInfo;
import com.didi.ph.amp.model.DDShapeDescription;
import com.didi.ph.amp.model.DDWeightLatLng;
import com.didi.ph.amp.navi.DDNaviListener;
import com.didi.ph.amp.navi.NaviRouteOverlay;
import com.didi.ph.amp.navi.RouteManager;
import com.didi.ph.amp.navi.TBTDrawableManager;
import com.didi.ph.amp.navi.TBTLightNavigatorManager;
import com.didi.ph.amp.utils.AMapUtils;
import com.didi.ph.amp.utils.ListenSensorImpl;
import com.didi.ph.amp.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with Hummer as HMXAMapView. Because it implements IFullLifeCycle, the host delivers
 * onCreate through onDestroy, and the resume, pause, create and destroy calls are forwarded to the
 * wrapped MapView.
 */
@Component("HMXAMapView")
public class HMXAMapView extends View implements IFullLifeCycle {

    /**
     * Exposed to JavaScript as zoomLevel. getZoomLevel and setZoomLevel below read and move the
     * live camera zoom rather than reading or writing this field.
     */
    @JsProperty("zoomLevel")
    public float zoomLevel;

    /**
     * Paired with getMaxZoomLevel and setMaxZoomLevel, which go to the map itself.
     */
    @JsProperty("maxZoomLevel")
    public float maxZoomLevel;

    /**
     * Paired with getMinZoomLevel and setMinZoomLevel, which go to the map itself.
     */
    @JsProperty("minZoomLevel")
    public float minZoomLevel;

    /**
     * Paired with getCenterCoordinate and setCenterCoordinate, which read and move the camera
     * target.
     */
    @JsProperty("centerCoordinate")
    public DDLatLng centerCoordinate;

    private static final String TAG = "HMXAMapView";

    /**
     * Name of the Apollo toggle read in prepareDestroyNaviInstance to decide whether the navigator
     * is destroyed on a worker thread.
     */
    private static final String ASYNC_DESTROY_APOLLO_KEY = "amap_navi_async_destroy_enable";

    //点击透明InfoView时：0代表点击的是marker
    private static final int CLICK_TYPE_MARKER = 0;

    /**
     * Status codes passed as the first argument to the route result callback from onStartNavi: -1
     * when no path is found for the selected route id, and 0 when a list holding that route's
     * DDRouteInfo follows.
     */
    private static final int CALCULATE_DRIVE_ROUTE_FAILED = -1;
    private static final int CALCULATE_DRIVE_ROUTE_SUCCESS = 0;

    /**
     * Map controller taken from mMapView in initMapView and taken again in setMapType. Several
     * JavaScript methods return early when it is null.
     */
    private AMap mAMap;

    private HummerContext mHummerContext;
    private Activity mActivity;
    /**
     * Created by startLightNavigation on first use and set to null by stopLightNavigation. While
     * it is non-null, map touches are forwarded to it.
     */
    private TBTLightNavigatorManager mTBTNaviManager;
    private MapView mMapView;
    /**
     * Single listener that receives AMapNavi events and holds the JavaScript callbacks.
     * prepareNaviListener creates it on demand, and stopLightNavigation and releaseMapRes set it
     * to null again.
     */
    private DDNaviListener mDDNaviListener;
    private boolean mHasAddNaviListener;

    /**
     * Set by prepareNaviListener. It tells releaseMapRes that the navigator was used and must be
     * stopped and destroyed.
     */
    private boolean mNeedReleaseNaviInstance = false;
    /**
     * Makes releaseMapRes run once, although it can be called both from JavaScript and from
     * onDestroy.
     */
    private boolean mHasReleaseMapRes = false;
    /**
     * Also kept here, not only in the listener, so that the onStartNavi callback of the built-in
     * route page can report the chosen route.
     */
    private JSCallback mRouteResultCallBack;
    /**
     * Navigation listener setters and calculateDriveRoute post their work here, so listener
     * creation and navigator calls happen on the main thread whichever thread JavaScript calls
     * from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled by addRouteOverlay. setSelectedRoute restyles these overlays, and
     * removeAllRouteOverlay removes and destroys them, then empties the list.
     */
    private List<NaviRouteOverlay> mAllRouteOverlayList;
    /**
     * One sensor listener for the whole view. Later markers that ask for sensor updates are handed
     * to this same instance through updateMarker instead of creating a second one.
     */
    private ListenSensorImpl mListenSensor;
    /**
     * Tag to marker. addAnnotation and addAnnotationByView refuse a tag that is already present,
     * whereas startLightNavigation puts its start and end markers here and overwrites any entry
     * with the same tag.
     */
    private Map<String, Marker> mMarkerMap;
    /**
     * Tag to polygon. addPolygon replaces and removes an older polygon with the same tag, and
     * getPolygonIdByLocation searches these entries.
     */
    private Map<String, Polygon> mPolygonMap;
    /**
     * The heat map currently on the map. addHeatMap removes the previous one before adding a new
     * one.
     */
    TileOverlay mTileOverlay;

    /**
     * Last camera update applied through the private moveCamera or animateCamera helpers.
     */
    private CameraUpdate mCameraUpdate;

    /**
     * Static, so shared by every instance. startNaviCompositeManager sets isGotoShowRoute,
     * onStartNavi switches to isGotoAMapNavi, onExitPage clears both, and exitNavi acts only while
     * either is true.
     */
    public static boolean isGotoAMapNavi = false; // 是否跳到高德原生导航页面,在路线规划结束后再跳入到高德原生的导航界面
    public static boolean isGotoShowRoute = false; // 是否跳到高德原生的规划页面

    /**
     * Public static lists rebuilt by each calculateDriveRoute call: one start point, one end
     * point, and the waypoints between them.
     */
    public static List<NaviLatLng> startList;
    public static List<NaviLatLng> endList;
    public static List<NaviLatLng> pathwayList;
    /**
     * Stored by setBizConfig and copied again into the car info of the route page opened by
     * startNaviCompositeManager.
     */
    private DDBizConfigParams mBizConfigParams;

    /**
     * 热力图gradient
     */
    private static final int[] ALT_HEATMAP_GRADIENT_COLORS = {
            Color.argb(102, 230, 99, 23), Color.argb(114, 230, 99, 23),
            Color.argb(127, 230, 99, 23), Color.argb(140, 230, 99, 23),
            Color.argb(153, 230, 99, 23), Color.argb(165, 230, 99, 23),
            Color.argb(178, 230, 99, 23), Color.argb(191, 230, 99, 23),
            Color.argb(204, 230, 99, 23)};

    /**
     * Nine start points that pair one to one with the nine colours above. The RGB value stays
     * fixed and alpha rises from 102 to 204, so only opacity grows with intensity; for example,
     * intensity 0.5 maps to alpha 153.
     */
    public static final float[] ALT_HEATMAP_GRADIENT_START_POINTS = {
            0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f};

    /**
     * Built once and reused by every heat map created in addHeatMap.
     */
    public static final Gradient ALT_HEATMAP_GRADIENT = new Gradient(
            ALT_HEATMAP_GRADIENT_COLORS, ALT_HEATMAP_GRADIENT_START_POINTS);

    /**
     * The Hummer context's getContext() must be an Activity, or the cast throws
     * ClassCastException. The collections are created before initMapView, which then builds the
     * map and registers its listeners.
     */
    public HMXAMapView(HummerContext context, JSValue extraData, String type) {
        super(context, extraData, type);
        this.mHummerContext = context;
        this.mActivity = (Activity) context.getContext();
        mAllRouteOverlayList = new ArrayList<>();
        mMarkerMap = new HashMap<>();
        mPolygonMap = new HashMap<>();
        initMapView();
    }


    /**
     * 添加高德导航回调
     */
    private void addAMapNaviListener(AMapNavi mAMapNavi) {
        // There is nothing to register before prepareNaviListener has created the listener, or
        // when the navigator could not be obtained.
        if (mDDNaviListener == null || mAMapNavi == null) {
            return;
        }
        // 先移除再添加，避免重复添加同一个监听
        mAMapNavi.removeAMapNaviListener(mDDNaviListener);
        mAMapNavi.addAMapNaviListener(mDDNaviListener);
    }

    /**
     * Shared final step of addAnnotationByView and addAnnotation once an icon descriptor exists.
     * The callers have already checked the coordinates and that the tag is unused.
     */
    private void addMarker(DDAnnotation annotation, JSCallback infoViewCallback, JSCallback eventCallBack, BitmapDescriptor bitmapDescriptor) {
        // An anchor of 0 counts as unset and becomes 0.5, the centre, so an anchor of exactly 0 on
        // an axis cannot be chosen. For example, anchorX 0 and anchorY 1 give (0.5, 1), the bottom
        // centre.
        float anchorX = annotation.anchorX == 0 ? 0.5f : annotation.anchorX;
        float anchorY = annotation.anchorY == 0 ? 0.5f : annotation.anchorY;
        LatLng latLng = new LatLng(annotation.lat, annotation.lng);
        MarkerOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor).position(latLng)
                .zIndex(annotation.zIndex)
                .rotateAngle(annotation.rotateAngle)
                .anchor(anchorX, anchorY)
                .draggable(annotation.draggable);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(annotation.clickable);
        // The wrapper is stored as the marker's object. The info window adapter and the marker
        // click listener read it back to find the callbacks and the annotation.
        InfoViewWrapper infoViewWrapper = new InfoViewWrapper(infoViewCallback, eventCallBack, annotation);
        marker.setObject(infoViewWrapper);
        // The window is shown automatically only when an info view callback exists, because
        // without one the adapter has no view to show.
        if (infoViewCallback != null) {
            if (annotation.autoShowInfoWindow) {
                marker.setInfoWindowEnable(true);
                marker.showInfoWindow();
            }
        }
        if (annotation.listenSensor) {
            registerSensorListener(marker);
        }
        // A null tag is stored under HashMap's null key, so a second annotation without a tag
        // fails the duplicate check and is rejected.
        mMarkerMap.put(annotation.tag, marker);
    }

    /**
     * Descriptors that createAnimationObj rejects are skipped, and the set is created only when
     * the first valid animation appears. All invalid inputs therefore give null. For example, a
     * translate without target plus a valid alpha gives a set holding only the alpha animation.
     */
    private AnimationSet buildMarkerAnimationSet(AnimationDesc[] animations) {
        AnimationSet animationSet = null;
        for (AnimationDesc ani : animations) {
            Animation animation = createAnimationObj(ani);
            if (animation != null) {
                if (animationSet == null) {
                    animationSet = new AnimationSet(true);
                }
                animationSet.addAnimation(animation);
            }
        }
        return animationSet;
    }

    /**
     * animType 1 to 4 selects translate, rotate, scale or alpha. Each type needs its matching
     * parameter object; a missing object or any other type returns null.
     */
    private Animation createAnimationObj(AnimationDesc ani) {
        PLog.debug(TAG, "createAnimationObj = " + ani.toString());
        Animation animation;
        if (ani.animType == 1 && ani.target != null) {
            animation = new TranslateAnimation(new LatLng(ani.target.lat, ani.target.lng));
        } else if (ani.animType == 2 && ani.rotateAnimation != null) {
            animation = new RotateAnimation(ani.rotateAnimation.fromDegree, ani.rotateAnimation.toDegree);
        } else if (ani.animType == 3 && ani.scaleAnimation != null) {
            animation = new ScaleAnimation(ani.scaleAnimation.fromX, ani.scaleAnimation.toX, ani.scaleAnimation.fromY, ani.scaleAnimation.toY);
        } else if (ani.animType == 4 && ani.alphaAnimation != null) {
            animation = new AlphaAnimation(ani.alphaAnimation.fromAlpha, ani.alphaAnimation.toAlpha);
        } else {
            PLog.debug(TAG, "createAnimationObj failed: type is mismatch or animation params is empty");
            return null;
        }
        // Duration and repeat count are passed through as given, so a duration of 0 runs the
        // animation with zero length.
        animation.setDuration(ani.duration);
        if (ani.repeatCount < 0) {
            // 负数表示无限循环
            animation.setRepeatCount(-1);
        } else {
            animation.setRepeatCount(ani.repeatCount);
        }
        // Interpolator codes 1 to 4 choose linear, accelerate, decelerate or bounce. Any other
        // value leaves the animation's own default interpolator.
        if (ani.interpolator == 1) {
            animation.setInterpolator(new LinearInterpolator());
        } else if (ani.interpolator == 2) {
            animation.setInterpolator(new AccelerateInterpolator());
        } else if (ani.interpolator == 3) {
            animation.setInterpolator(new DecelerateInterpolator());
        } else if (ani.interpolator == 4) {
            animation.setInterpolator(new BounceInterpolator());
        }
        return animation;
    }

    /**
     * Uses a bitmap of the Hummer view as the marker icon. The view is turned into a bitmap
     * through UIUtils, wrapped in a descriptor, and the bitmap is recycled right after the
     * descriptor is created.
     */
    @JsMethod("addAnnotationByView")
    public void addAnnotationByView(DDAnnotation annotation, HMBase markerView, JSCallback infoViewCallback, JSCallback eventCallBack) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (annotation == null) {
            PLog.debug(TAG, "annotation is null");
            return;
        }
        if (markerView == null) {
            PLog.debug(TAG, "markerView is empty");
            return;
        }
        // A zero latitude or zero longitude counts as invalid, so points exactly on the equator or
        // the prime meridian cannot be marked.
        if (annotation.lat == 0 || annotation.lng == 0) {
            PLog.debug(TAG, "annotation lat or lng is invalid ");
            return;
        }
        // A repeated tag is refused and the existing marker is kept. To replace an annotation,
        // call removeAnnotation first.
        if (mMarkerMap.get(annotation.tag) != null) {
            PLog.debug(TAG, "The Tag " + annotation.tag + " has been added, Tag should be a unique value");
            return;
        }

        android.view.View markView = markerView.getView();
        final Bitmap bitmap = UIUtils.getBitmapFromView(markView);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        addMarker(annotation, infoViewCallback, eventCallBack, bitmapDescriptor);
    }

    /**
     * Moves a marker found by tag. An unknown tag is ignored without a log message.
     */
    @JsMethod("updateAnnotationCoordinate")
    public void updateAnnotationCoordinate(DDAnnotation annotation, DDLatLng latLng) {
        if (annotation == null || latLng == null) {
            PLog.debug(TAG, "updateAnnotationCoordinate has been cancelled, annotation or latLng == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.setPosition(new LatLng(latLng.lat, latLng.lng));
        }
    }

    /**
     * Builds one animation set from the descriptors and starts it on the tagged marker. The call
     * fails with a log message when the tag is unknown or no descriptor is valid.
     */
    @JsMethod("startAnnotationAnimation")
    public void startAnnotationAnimation(DDAnnotation annotation, AnimationDesc[] animations) {
        if (annotation == null || animations == null || animations.length == 0) {
            PLog.debug(TAG, "Start annotation animation  cancel, params invalid");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker == null) {
            PLog.debug(TAG, "Start annotation animation fail, the tag " + annotation.tag + "not found");
            return;
        }
        AnimationSet animationSet = buildMarkerAnimationSet(animations);
        if (animationSet != null) {
            marker.setAnimation(animationSet);
            marker.startAnimation();
        } else {
            PLog.debug(TAG, "Start annotation animation fail, animationSet is empty");
        }
    }

    @JsMethod("showInfoWindow")
    public void showInfoWindow(DDAnnotation annotation) {
        if (annotation == null) {
            PLog.debug(TAG, "showInfoWindow has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    /**
     * Behaves the same as showInfoWindow: it shows the tagged marker's info window again.
     */
    @Deprecated
    @JsMethod("notifyAnnotationViewChanged")
    public void notifyAnnotationViewChanged(DDAnnotation annotation) {
        if (annotation == null) {
            PLog.debug(TAG, "notifyAnnotationViewChanged has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @JsMethod("hideInfoWindow")
    public void hideInfoWindow(DDAnnotation annotation) {
        if (annotation == null) {
            PLog.debug(TAG, "hideInfoWindow has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    /**
     * Returns false for a null annotation and for tags with no marker.
     */
    @JsMethod("isInfoWindowShown")
    public boolean isInfoWindowShown(DDAnnotation annotation) {
        if (annotation == null) {
            PLog.debug(TAG, "hideInfoWindow has been cancelled, annotation == null");
            return false;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            return marker.isInfoWindowShown();
        }
        return false;
    }

    /**
     * The icon is either an http address, loaded asynchronously with Glide, or a drawable resource
     * name, resolved synchronously. In both cases callback fires only after the marker is added,
     * so with a remote icon the tag exists only once callback has run.
     */
    @JsMethod("addAnnotation")
    public void addAnnotation(final DDAnnotation annotation, JSCallback infoViewCallback, JSCallback eventCallBack, JSCallback callback) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (annotation == null) {
            PLog.debug(TAG, "annotation is null");
            return;
        }
        if (TextUtils.isEmpty(annotation.icon)) {
            PLog.debug(TAG, "annotation.icon is empty");
            return;
        }
        if (annotation.lat == 0 || annotation.lng == 0) {
            PLog.debug(TAG, "annotation lat or lng is invalid ");
            return;
        }
        if (mMarkerMap.get(annotation.tag) != null) {
            PLog.debug(TAG, "The Tag " + annotation.tag + " has been added, Tag should be a unique value");
            return;
        }
        // 添加icon，分网络图片和本地资源
        if (annotation.icon.startsWith("http")) {
            int width = annotation.width;
            int height = annotation.height;
            // If either dimension is 0, both fall back to Glide's original size. For example,
            // width 40 with height 0 loads the image at its own size.
            if (width == 0 || height == 0) {
                width = height = Target.SIZE_ORIGINAL;
            }
            Glide.with(mHummerContext).asBitmap().load(annotation.icon).into(new CustomTarget<Bitmap>(width, height) {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The marker is skipped when the image arrives after the Activity has started
                    // finishing or has been destroyed; callback is not called then either.
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                        return;
                    }
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
                    addMarker(annotation, infoViewCallback, eventCallBack, bitmapDescriptor);
                    if (callback != null) {
                        callback.call();
                    }
                }
            });
        } else {
            // The icon name is resolved as a drawable resource through YogaResUtils.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(YogaResUtils.getResourceId(annotation.icon, "drawable", null));
            addMarker(annotation, infoViewCallback, eventCallBack, bitmapDescriptor);
            if (callback != null) {
                callback.call();
            }
        }
    }

    /**
     * Removes the marker from the map and from the tag map. An unknown tag only logs a message.
     */
    @JsMethod("removeAnnotation")
    public void removeAnnotation(DDAnnotation annotation) {
        if (annotation == null) {
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.remove();
            mMarkerMap.remove(annotation.tag);
        } else {
            PLog.debug(TAG, "Remove annotation fail, the tag " + annotation.tag + "not found");
        }
    }

    /**
     * Animates the camera so the bounding box of every given point fits inside the view, less the
     * optional edge padding.
     */
    @JsMethod("setRegion")
    public void setRegion(DDLatLng[] poiLists, DDEdgePadding edgePadding) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (poiLists == null || poiLists.length == 0) {
            PLog.debug(TAG, "setRegion has been cancelled, latLng array is invalid");
            return;
        }
        CameraUpdate cameraUpdate = null;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Each point widens the bounds. A single point gives a box of zero size around that point.
        for (DDLatLng latLng : poiLists) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }
        LatLngBounds latLngBounds = builder.build();
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (edgePadding != null) {
            // convertValue is called with the context before its left, right, top and bottom
            // values are read.
            edgePadding.convertValue(getContext());
            paddingLeft = edgePadding.left;
            paddingRight = edgePadding.right;
            paddingTop = edgePadding.top;
            paddingBottom = edgePadding.bottom;
        }
        // The argument order is bounds, left, right, top, bottom.
        cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
        mAMap.animateCamera(cameraUpdate);
    }

    @JsMethod("setArriveDestinationCallback")
    public void setArriveDestinationCallback(final JSCallback arriveDestinationCallback) {
        // Posted to the main thread. prepareNaviListener creates the listener if needed and also
        // marks the navigator for release in releaseMapRes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setArriveDestinationCallback(arriveDestinationCallback);
            }
        });
    }

    @JsMethod("setNaviResultListener")
    public void setNaviResultListener(final JSCallback navigationCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setNaviDataCallBack(navigationCallback);
            }
        });
    }

    @JsMethod("setRouteResultListener")
    public void setRouteResultListener(final JSCallback routeResultCallback) {
        // The route page's own result and the navigator's route results go to the same callback.
        mRouteResultCallBack = routeResultCallback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setRouteResultCallback(routeResultCallback);
            }
        });
    }

    @JsMethod("setNaviTtsListener")
    public void setNaviTtsListener(final JSCallback ttsCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setNavigationTextCallBack(ttsCallback);
            }
        });
    }

    @JsMethod("setReCalculateRouteForTrafficJamListener")
    public void setReCalculateRouteForTrafficJamListener(final JSCallback reCalculateRouteForTrafficJamCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setReCalculateRouteForTrafficJamCallback(reCalculateRouteForTrafficJamCallback);
            }
        });
    }

    @JsMethod("setReCalculateDriveRouteListener")
    public void setReCalculateDriveRouteListener(final JSCallback reCalculateDriveRouteCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareNaviListener();
                mDDNaviListener.setReCalculateDriveRouteCallback(reCalculateDriveRouteCallback);
            }
        });
    }

    /**
     * Moves the camera at once to the point and zoom. animateCamera below does the same with an
     * animation.
     */
    @JsMethod("moveTo")
    public void moveTo(DDLatLng latLng, float zoomLevel) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.lat, latLng.lng), zoomLevel);
        moveCamera(cameraUpdate);
    }

    @JsMethod("animateCamera")
    public void animateCamera(DDLatLng latLng, float zoomLevel) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.lat, latLng.lng), zoomLevel);
        animateCamera(cameraUpdate);
    }

    /**
     * The first point is the start, the last is the end, and any points between them become
     * waypoints in order. For example, four points give one start, two waypoints and one end.
     */
    @JsMethod("calculateDriveRoute")
    public void calculateDriveRoute(final DDLatLng[] poiList, boolean multipleRoute) {
        if (poiList == null || poiList.length < 2) {
            // 路线规划需要两个点中间可有多个途径点
            return;
        }

        if (mAMap == null) {
            PLog.debug(TAG, "can not get mAMap instance");
            return;
        }
        // Runs on the main thread, where it also gets the navigator and attaches the listener.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapNavi mAMapNavi = null;
                try {
                    mAMapNavi = AMapNavi.getInstance(mHummerContext);
                } catch (AMapException e) {
                    PLog.error(TAG, "calculateDriveRoute failed occur AMap Exception while AMapNavi getInstance");
                    e.printStackTrace();
                    return;
                }

                if (mAMapNavi == null) {
                    return;
                }
                prepareNaviListener();
                // The listener is attached before calculation starts, so the route result is
                // delivered to it.
                addAMapNaviListener(mAMapNavi);

                final DDLatLng startPoint = poiList[0];
                final DDLatLng endPoint = poiList[poiList.length - 1];

                // The static lists are replaced with new ones on each call rather than cleared, so
                // references taken earlier keep the old points.
                pathwayList = new ArrayList<>();
                if (poiList.length > 2) {
                    for (int i = 1; i < poiList.length - 1; i++) {
                        DDLatLng location = poiList[i];
                        pathwayList.add(new NaviLatLng(location.lat, location.lng));
                    }
                }

                startList = new ArrayList<NaviLatLng>();
                startList.add(new NaviLatLng(startPoint.lat, startPoint.lng));
                endList = new ArrayList<NaviLatLng>();
                endList.add(new NaviLatLng(endPoint.lat, endPoint.lng));
                // The strategy comes from AMapUtils with all five flags false.
                int strategy = AMapUtils.getStrategy(mAMapNavi, false, false, false, false, false);
                mAMapNavi.calculateDriveRoute(startList, endList, pathwayList, strategy);
            }
        });
    }

    /**
     * Unlike calculateDriveRoute, this runs on the caller's thread and needs only a start and an
     * end point.
     */
    @JsMethod("calculateRideRoute")
    public void calculateRideRoute(DDLatLng startPoint, DDLatLng endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }

        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "calculateRideRoute failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }

        prepareNaviListener();

        if (mapNavi == null) {
            return;
        }
        // Any navigation in progress is stopped before the new route is calculated.
        if (AMapNavi.isNaviStarted()) {
            mapNavi.stopNavi();
        }
        addAMapNaviListener(mapNavi);
        mapNavi.calculateRideRoute(new NaviLatLng(startPoint.lat, startPoint.lng), new NaviLatLng(endPoint.lat, endPoint.lng));
    }

    /**
     * Same sequence as calculateRideRoute, ending in a walking route calculation.
     */
    @JsMethod("calculateWalkRoute")
    public void calculateWalkRoute(DDLatLng startPoint, DDLatLng endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }

        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "calculateWalkRoute failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }

        prepareNaviListener();

        if (mapNavi == null) {
            return;
        }
        if (AMapNavi.isNaviStarted()) {
            mapNavi.stopNavi();
        }
        addAMapNaviListener(mapNavi);
        mapNavi.calculateWalkRoute(new NaviLatLng(startPoint.lat, startPoint.lng), new NaviLatLng(endPoint.lat, endPoint.lng));
    }

    /**
     * Converts the navigator's current path into a DDRouteInfo. The route id is always "-1" here
     * because it is not looked up, and the method returns null when there is no current path.
     */
    @JsMethod("getCurrentNavigationPath")
    public DDRouteInfo getCurrentNavigationPath() {
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "getCurrentNavigationPath failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
            return null;
        }
        AMapNaviPath start_path = mapNavi.getNaviPath();
        if (start_path != null) {
            int length = start_path.getAllLength();
            int time = start_path.getAllTime();
            int fee = start_path.getTollCost();
            List<AMapNaviStep> naviSteps = start_path.getSteps();
            int naviStepCount = start_path.getStepsCount();
            String lables = start_path.getLabels();

            List<DDNaviStep> ddNaviSteps = new ArrayList<>();
            // Each step is added with its empty link list first, then the list is filled with road
            // names. Because the step holds the same list, it ends up with every link of that
            // step.
            for (AMapNaviStep naviStep : naviSteps) {
                List<AMapNaviLink> rawLinks = naviStep.getLinks();
                int naviStepLength = naviStep.getLength();
                List<DDNaviLink> ddNaviLinks = new ArrayList<>();
                ddNaviSteps.add(new DDNaviStep(ddNaviLinks, naviStepLength));
                for (AMapNaviLink link : rawLinks) {
                    String roadName = link.getRoadName();
                    DDNaviLink ddNaviLink = new DDNaviLink(roadName);
                    ddNaviLinks.add(ddNaviLink);
                }
            }
            List<NaviLatLng> rawCoordList = start_path.getCoordList();
            List<DDLatLng> coordList = new ArrayList<>();
            for (NaviLatLng coord : rawCoordList) {
                coordList.add(new DDLatLng(coord.getLatitude(), coord.getLongitude()));
            }

            //路线ID、预计花费时间、长度、连接点坐标数组、过路费、标签、路口数量、导航步骤信息
            return new DDRouteInfo(
                    "-1"
                    , time, length, coordList, fee, lables, naviStepCount, ddNaviSteps);
        }
        return null;
    }

    /**
     * Opens AMapNaviActivity and passes routeId as an intent extra named routeId.
     */
    @JsMethod("startNavigation")
    public void startNavigation(int routeId) {
        Intent intent = new Intent(mHummerContext, AMapNaviActivity.class);
        intent.putExtra("routeId", routeId);
        mHummerContext.startActivity(intent);
    }

    /**
     * Opens the navigation SDK's own route page with a start, optional waypoints and an end, using
     * the driver type. isGotoShowRoute is set before the navigator is even obtained, so it stays
     * true if that fails.
     */
    @JsMethod("startNaviCompositeManager")
    public void startNaviCompositeManager(DDRouteNaviInfo startRInfo, DDRouteNaviInfo[] wayRInfo, DDRouteNaviInfo endRInfo) {
        isGotoShowRoute = true;
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            e.printStackTrace();
            PLog.error(TAG, "startNaviCompositeManager failed occur AMap Exception while AMapNavi getInstance");
            return;
        }
        // Any navigation in progress is stopped before the route page opens.
        mapNavi.stopNavi();

        // Each Poi is built with an empty id string and only its name and coordinates.
        Poi startPoint = new Poi(startRInfo.poiName, new LatLng(startRInfo.latitude, startRInfo.longitude), "");
        Poi endPoint = new Poi(endRInfo.poiName, new LatLng(endRInfo.latitude, endRInfo.longitude), "");

        AmapNaviParams naviParams;
        // A null or empty waypoint array gives a route with no waypoints.
        if (wayRInfo != null && wayRInfo.length > 0) { //有途经点
            List<Poi> ways = new ArrayList<>();
            for (DDRouteNaviInfo way : wayRInfo) {
                Poi wayPoi = new Poi(way.poiName, new LatLng(way.latitude, way.longitude), "");
                ways.add(wayPoi);
            }
            naviParams = new AmapNaviParams(startPoint, ways, endPoint, AmapNaviType.DRIVER, AmapPageType.ROUTE);
        } else {
            naviParams = new AmapNaviParams(startPoint, null, endPoint, AmapNaviType.DRIVER, AmapPageType.ROUTE);
        }

        // Vehicle details from the last setBizConfig call are applied to the route page as well.
        if (mBizConfigParams != null) {
            AMapCarInfo aMapCarInfo = new AMapCarInfo();
            aMapCarInfo.setCarType(mBizConfigParams.carType); //设置车辆类型
            aMapCarInfo.setCarNumber(mBizConfigParams.carNumber); //设置车牌
            aMapCarInfo.setVehicleSize(mBizConfigParams.vehicleSize);
            aMapCarInfo.setVehicleLoad(mBizConfigParams.vehicleLoad); //设置车辆核载人数
            aMapCarInfo.setVehicleWeight(mBizConfigParams.vehicleWeight); //设置车辆总重
            aMapCarInfo.setVehicleLength(mBizConfigParams.VehicleLength); //设置车长
            aMapCarInfo.setVehicleWidth(mBizConfigParams.vehicleWidth); //设置车宽
            aMapCarInfo.setVehicleHeight(mBizConfigParams.vehicleHeight); //设置车高
            aMapCarInfo.setVehicleAxis(mBizConfigParams.vehicleAxis); //设置轮轴数量
            aMapCarInfo.setVehicleLoadSwitch(mBizConfigParams.vehicleLoadSwitch); //设置车辆核载数是否对算路生效
            aMapCarInfo.setRestriction(mBizConfigParams.restriction); //车辆限行是否有效
            naviParams.setCarInfo(aMapCarInfo);
        }
        naviParams.setUseInnerVoice(true);
        naviParams.setTrafficEnabled(true);
        // 退出导航页面后不要进行destroy的操作
        naviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);

        AmapNaviPage.getInstance().showRouteActivity(mHummerContext, naviParams, new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {
                PLog.debug("HMXAMapView：startNavigation", "==onInitNaviFailure");
            }

            @Override
            public void onGetNavigationText(String text) {
                PLog.debug("HMXAMapView：startNavigation", "==onGetNavigationText：" + text);

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                PLog.debug("HMXAMapView：startNavigation", "==onLocationChange：");

            }

            @Override
            public void onArriveDestination(boolean b) {
                PLog.debug("HMXAMapView：startNavigation", "==onArriveDestination：");

            }

            @Override
            public void onArrivedWayPoint(int wayPointIndex) {
                PLog.debug("HMXAMapView：startNavigation", "==onCalculateRouteFailure：" + wayPointIndex);

            }

            @Override
            public void onStartNavi(int naviType) {
                // Reports the route chosen on the route page to the route result callback as a
                // list with at most one DDRouteInfo, then marks the navigation page as active.
                PLog.debug("HMXAMapView：startNavigation", "==onStartNavi：" + naviType);
                // Without a route result callback no route ids were stored and there is no one to
                // tell, so only the page flags change.
                if (mRouteResultCallBack == null) {
                    PLog.debug(TAG, "onStartNavi route result callback is not set");
                    isGotoAMapNavi = true;
                    isGotoShowRoute = false;
                    return;
                }
                // The route id is taken from RouteManager's stored ids at its selected index.
                int routeId = RouteManager.get().getRouteIds()[RouteManager.get().getSelectIndex()];
                HashMap<Integer, AMapNaviPath> mAMapNaviPathMap;
                try {
                    mAMapNaviPathMap = AMapNavi.getInstance(mHummerContext).getNaviPaths();
                } catch (AMapException e) {
                    PLog.error(TAG, "onStartNavi getNaviPaths failed occur AMap Exception while AMapNavi getInstance");
                    e.printStackTrace();
                    return;
                }
                // A route id missing from the navigator's paths leaves the list empty, which is
                // reported as CALCULATE_DRIVE_ROUTE_FAILED with an empty string.
                AMapNaviPath path = mAMapNaviPathMap.get(routeId);
                List<DDRouteInfo> infos = new ArrayList<>();
                if (path != null) {
                    int length = path.getAllLength();
                    int time = path.getAllTime();
                    int fee = path.getTollCost();
                    List<AMapNaviStep> naviSteps = path.getSteps();
                    int stepsCount = path.getStepsCount();
                    String lables = path.getLabels();
                    List<DDNaviStep> naviStepInfos = new ArrayList<>();
                    for (AMapNaviStep stepInfo : naviSteps) {
                        List<AMapNaviLink> links = stepInfo.getLinks();
                        int stepLength = stepInfo.getLength();
                        List<DDNaviLink> linkInfos = new ArrayList<>();
                        DDNaviStep naviStepInfo = new DDNaviStep(linkInfos, stepLength);
                        naviStepInfos.add(naviStepInfo);
                        for (AMapNaviLink link : links) {
                            String roadName = link.getRoadName();
                            DDNaviLink naviLink = new DDNaviLink(roadName);
                            linkInfos.add(naviLink);
                        }
                    }
                    List<NaviLatLng> rawCoords = path.getCoordList();
                    List<DDLatLng> coords = new ArrayList<>();
                    for (NaviLatLng rawCoord : rawCoords) {
                        DDLatLng coord = new DDLatLng(rawCoord.getLatitude(), rawCoord.getLongitude());
                        coords.add(coord);
                    }
                    DDRouteInfo routeInfo = new DDRouteInfo(String.valueOf(routeId), time, length, coords, fee, lables, stepsCount, naviStepInfos);
                    infos.add(routeInfo);
                }
                if (infos.size() != 0) {
                    mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_SUCCESS, infos);
                } else {
                    mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
                }
                // Both flags are updated only after a report has been sent, or on the early return
                // above. An exception when getting the paths returns before they change.
                isGotoAMapNavi = true;
                isGotoShowRoute = false;
            }

            @Override
            public void onCalculateRouteSuccess(int[] i) {
                PLog.debug("HMXAMapView：startNavigation", "==onCalculateRouteSuccess：");

            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {
                PLog.debug("HMXAMapView：startNavigation", "==onCalculateRouteFailure：" + errorCode);

            }

            @Override
            public void onStopSpeaking() {
                PLog.debug("HMXAMapView：startNavigation", "==onStopSpeaking：");

            }

            @Override
            public void onReCalculateRoute(int type) {
                PLog.debug("HMXAMapView：startNavigation", "==onReCalculateRoute：" + type);

            }

            // Leaving the page clears both flags, turns off the navigator's built-in voice that
            // was enabled for the page, and closes the route activity.
            @Override
            public void onExitPage(int pageType) {
                PLog.debug("HMXAMapView：startNavigation", "==onExitPage：" + pageType);
                isGotoAMapNavi = false;
                isGotoShowRoute = false;
                try {
                    AMapNavi.getInstance(mHummerContext).setUseInnerVoice(false);
                } catch (AMapException e) {
                    PLog.error(TAG, "setUseInnerVoice failed occur AMap Exception while AMapNavi getInstance");
                    e.printStackTrace();
                }
                AmapNaviPage.getInstance().exitRouteActivity();
            }

            @Override
            public void onStrategyChanged(int strategy) {
                PLog.debug("HMXAMapView：startNavigation", "==onStrategyChanged：" + strategy);

            }

            // Returning null for each custom view hook adds no custom views to the page.
            @Override
            public android.view.View getCustomNaviView() {
                return null;
            }

            @Override
            public android.view.View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public android.view.View getCustomMiddleView() {
                return null;
            }

            @Override
            public void onScaleAutoChanged(boolean b) {
                PLog.debug("HMXAMapView：startNavigation", "==onScaleAutoChanged：" + b);

            }

            @Override
            public void onDayAndNightModeChanged(int mode) {
                PLog.debug("HMXAMapView：startNavigation", "==onDayAndNightModeChanged：" + mode);

            }

            @Override
            public void onNaviDirectionChanged(int direction) {
                PLog.debug("HMXAMapView：startNavigation", "==onNaviDirectionChanged：" + direction);
            }

            @Override
            public void onBroadcastModeChanged(int mode) {
                PLog.debug("HMXAMapView：startNavigation", "==onBroadcastModeChanged：" + mode);

            }

            @Override
            public void onMapTypeChanged(int mapType) {
                PLog.debug("HMXAMapView：startNavigation", "==onMapTypeChanged：" + mapType);
            }

        });
    }


    /**
     * chooseRouteId must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException otherwise. Navigation starts only when the navigator already holds a
     * path with that id from an earlier route calculation.
     */
    @JsMethod("startLightNavigation")
    public void startLightNavigation(final String chooseRouteId, final DDAnnotation startAnnotation, final DDAnnotation endAnnotation, final JSCallback startInfoViewCallback, final JSCallback endInfoViewCallback) {
        if (TextUtils.isEmpty(chooseRouteId)) {
            return;
        }
        AMapNavi mAMapNavi = null;
        try {
            mAMapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "startLightNavigation failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
            return;
        }

        prepareNaviListener();

        HashMap<Integer, AMapNaviPath> pathMap = mAMapNavi.getNaviPaths();
        if (!pathMap.containsKey(Integer.valueOf(chooseRouteId))) {
            PLog.debug(TAG, "startLightNavigation cancel because of routerId is not contains");
            return;
        }
        mAMapNavi.selectRouteId(Integer.valueOf(chooseRouteId));


        // The light navigator manager is created once and handed to the listener, so navigation
        // events can drive its route drawing.
        if (mTBTNaviManager == null) {
            mTBTNaviManager = new TBTLightNavigatorManager(mAMap, mHummerContext, new TBTDrawableManager(mHummerContext));
            mDDNaviListener.setNavigatorManager(mTBTNaviManager);
        }

        // getNaviPath is read after startNavi, so the start and end points come from the selected
        // route.
        mAMapNavi.startNavi(1);
        AMapNaviPath path = mAMapNavi.getNaviPath();

        NaviLatLng naviStartLatLng = path.getStartPoint();
        NaviLatLng naviEndLatLng = path.getEndPoint();

        // With no annotation, resource id 0 is passed for that end of the route.
        int startResId = 0;
        if (startAnnotation != null) {
            startResId = YogaResUtils.getResourceId(startAnnotation.icon, "drawable", null);
        }
        int endResId = 0;
        if (endAnnotation != null) {
            endResId = YogaResUtils.getResourceId(endAnnotation.icon, "drawable", null);
        }
        mTBTNaviManager.startNavi(new LatLng(naviStartLatLng.getLatitude(), naviStartLatLng.getLongitude())
                , new LatLng(naviEndLatLng.getLatitude(), naviEndLatLng.getLongitude())
                , startResId
                , endResId);

        // The start and end markers drawn by the route drawer get info window wrappers with no
        // event callback, so clicks on them are not reported to JavaScript. When an annotation is
        // given, the marker is also registered under its tag.
        if (startInfoViewCallback != null) {
            Marker startMarker = mTBTNaviManager.getRouteDrawer().getStartMarker();
            if (startMarker != null) {
                startMarker.setInfoWindowEnable(true);
                startMarker.setObject(new InfoViewWrapper(startInfoViewCallback, null, startAnnotation));
                startMarker.showInfoWindow();
                if (startAnnotation != null) {
                    mMarkerMap.put(startAnnotation.tag, startMarker);
                }
                // Only the start marker can be made to follow the sensor; the end marker is never
                // registered.
                if (startAnnotation != null && startAnnotation.listenSensor) {
                    registerSensorListener(startMarker);
                }
            }
        }

        if (endInfoViewCallback != null) {
            Marker endMarker = mTBTNaviManager.getRouteDrawer().getEndMarker();
            if (endMarker != null) {
                endMarker.setInfoWindowEnable(true);
                endMarker.setObject(new InfoViewWrapper(endInfoViewCallback, null, endAnnotation));
                endMarker.showInfoWindow();
                if (endAnnotation != null) {
                    mMarkerMap.put(endAnnotation.tag, endMarker);
                }
            }
        }
    }

    /**
     * Stops navigation but keeps the light navigator manager and the listener, unlike
     * stopLightNavigation.
     */
    @JsMethod("stopNavigation")
    public void stopNavigation() {
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "stopNavigation failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
            return;
        }
        mapNavi.stopNavi();
    }

    /**
     * Stops navigation, discards the light navigator manager and detaches and drops the listener.
     * The next listener setter or route call creates a new listener through prepareNaviListener.
     */
    @JsMethod("stopLightNavigation")
    public void stopLightNavigation() {
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "stopLightNavigation failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
            return;
        }

        mapNavi.stopNavi();

        if (mTBTNaviManager != null) {
            mTBTNaviManager.stopNavi();
            mTBTNaviManager = null;
        }

        if (mDDNaviListener != null) {
            mapNavi.removeAMapNaviListener(mDDNaviListener);
            mDDNaviListener = null;
            mHasAddNaviListener = false;
        }
    }

    @JsMethod("hiddenUserLocation")
    public void hiddenUserLocation() {
        mAMap.setMyLocationEnabled(false);
    }

    /**
     * Passing false does nothing; hiddenUserLocation is the way to turn the location layer off.
     */
    @JsMethod("showsUserLocation")
    public void showsUserLocation(boolean showsUserLocation) {
        if (showsUserLocation) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationType(5);
            myLocationStyle
                    .myLocationIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.hm_user_location_arrow));
            // Fully transparent stroke and fill hide the accuracy circle around the location icon.
            myLocationStyle.strokeColor(android.graphics.Color.parseColor("#00000000"));
            myLocationStyle
                    .radiusFillColor(android.graphics.Color.parseColor("#00000000"));
            myLocationStyle.interval(1000);
            mAMap.setMyLocationStyle(myLocationStyle);
            mAMap.setMyLocationEnabled(true);
        }
    }

    /**
     * This setter and the three after it pass one boolean straight to the map or its UiSettings.
     */
    @JsMethod("setCompassEnabled")
    public void setCompassEnabled(boolean compassEnabled) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
        }
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setCompassEnabled(compassEnabled);
    }

    @JsMethod("setScrollGesturesEnabled")
    public void setScrollGesturesEnabled(boolean scrollEnabled) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
        }
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(scrollEnabled);
    }

    @JsMethod("setTrafficEnabled")
    public void setTrafficEnabled(boolean trafficEnabled) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
        }
        mAMap.setTrafficEnabled(trafficEnabled);
    }

    @JsMethod("setZoomGesturesEnabled")
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
        }
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(zoomGesturesEnabled);
    }

    public void setMinZoomLevel(float zoomLevel) {
        if (mAMap == null) {
            PLog.debug(TAG, "setMinZoomLevel can not get AMap instance");
            return;
        }
        mAMap.setMinZoomLevel(zoomLevel);
    }

    public void setMaxZoomLevel(float zoomLevel) {
        if (mAMap == null) {
            PLog.debug(TAG, "setMinZoomLevel can not get AMap instance");
            return;
        }
        mAMap.setMaxZoomLevel(zoomLevel);
    }

    public float getZoomLevel() {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return 0;
        }
        return mAMap.getCameraPosition().zoom;
    }

    /**
     * Values outside the map's current minimum and maximum are logged and ignored. For example,
     * with a maximum of 19, a request for 20 leaves the zoom unchanged.
     */
    public void setZoomLevel(float zoomLevel) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (zoomLevel > mAMap.getMaxZoomLevel() || zoomLevel < mAMap.getMinZoomLevel()) {
            PLog.error(TAG, "zoomLevel is invalid");
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    public DDLatLng getCenterCoordinate() {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return null;
        }
        LatLng latLng = mAMap.getCameraPosition().target;
        return new DDLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Moves the camera to the coordinate at the current zoom, with tilt and bearing both reset to
     * 0.
     */
    public void setCenterCoordinate(DDLatLng coordinate) {
        if (coordinate == null) {
            PLog.debug(TAG, "latLng is null");
            return;
        }
        CameraPosition cameraPosition = new CameraPosition(new LatLng(coordinate.lat, coordinate.lng),
                mAMap.getCameraPosition().zoom, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mAMap.moveCamera(update);
    }

    /**
     * -1 stands for no map here, while getZoomLevel uses 0 for the same case.
     */
    public float getMaxZoomLevel() {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return -1;
        }
        return mAMap.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return -1;
        }
        return mAMap.getMinZoomLevel();
    }

    /**
     * Replaces any previous heat map with a new one. Each point's count becomes its weight, and
     * radius is passed to the builder unchanged.
     */
    @JsMethod("addHeatMap")
    public void addHeatMap(DDWeightLatLng[] heatList, int radius) {
        if (heatList == null || heatList.length == 0) {
            return;
        }
        if (mTileOverlay != null) {
            mTileOverlay.remove();
            mTileOverlay = null;
        }
        // 构造热力图数据
        List<WeightedLatLng> gradientList = new ArrayList<>();
        for (int i = 0; i < heatList.length; i++) {
            DDWeightLatLng heat = heatList[i];
            LatLng latLng = new LatLng(heat.lat, heat.lng);
            WeightedLatLng latLng1 = new WeightedLatLng(latLng, heat.count);
            gradientList.add(latLng1);
        }

        // 热力图渲染
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(gradientList);
        builder.gradient(ALT_HEATMAP_GRADIENT);
        // 热力图半径
        builder.radius(radius);
        HeatmapTileProvider heatmapTileProvider = builder.build();

        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(heatmapTileProvider);

        mTileOverlay = mAMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Removes the heat map from the map but keeps the reference, so a later addHeatMap calls
     * remove on it again.
     */
    @JsMethod("removeHeatMap")
    public void removeHeatMap() {
        if (mTileOverlay != null) {
            mTileOverlay.remove();
        }
    }

    /**
     * The parameters are stored even when they are null, which turns off car info for later route
     * pages, and non-null values are also applied to the navigator at once.
     */
    @JsMethod("setBizConfig")
    public void setBizConfig(DDBizConfigParams bizConfigParams) {
        this.mBizConfigParams = bizConfigParams;
        if (bizConfigParams == null) return;
        AMapCarInfo aMapCarInfo = new AMapCarInfo();
        aMapCarInfo.setCarType(bizConfigParams.carType); //设置车辆类型
        aMapCarInfo.setCarNumber(bizConfigParams.carNumber); //设置车牌
        aMapCarInfo.setVehicleSize(bizConfigParams.vehicleSize); //设置车辆大小
        aMapCarInfo.setVehicleLoad(bizConfigParams.vehicleLoad); //设置车辆核载人数
        aMapCarInfo.setVehicleWeight(bizConfigParams.vehicleWeight); //设置车辆总重
        aMapCarInfo.setVehicleLength(bizConfigParams.VehicleLength); //设置车长
        aMapCarInfo.setVehicleWidth(bizConfigParams.vehicleWidth); //设置车宽
        aMapCarInfo.setVehicleHeight(bizConfigParams.vehicleHeight); //设置车高
        aMapCarInfo.setVehicleAxis(bizConfigParams.vehicleAxis); //设置轮轴数量
        aMapCarInfo.setVehicleLoadSwitch(bizConfigParams.vehicleLoadSwitch); //设置车辆核载数是否对算路生效
        aMapCarInfo.setRestriction(bizConfigParams.restriction); //车辆限行是否有效
        try {
            AMapNavi.getInstance(mHummerContext).setCarInfo(aMapCarInfo);
        } catch (AMapException e) {
            PLog.error(TAG, "setBizConfig failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
    }

    /**
     * The MapView must receive onCreate before it can draw. A new empty Bundle is passed because
     * no saved state is kept.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mMapView.onCreate(new Bundle());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onStop() {

    }

    /**
     * Navigation and sensor resources are released before the MapView itself is destroyed.
     */
    @Override
    public void onDestroy() {
        PLog.error(TAG, "HMXAmapView onDestroy...");
        super.onDestroy();
        releaseMapRes();
        mMapView.onDestroy();
    }

    /**
     * Runs once, guarded by mHasReleaseMapRes. The sensor listener is always unregistered, while
     * navigator teardown happens only after prepareNaviListener has run. Any exception is caught
     * and logged.
     */
    @JsMethod("releaseMapRes")
    public void releaseMapRes() {
        if (mHasReleaseMapRes) {
            return;
        }
        PLog.debug(TAG, "releaseMapRes......");
        mHasReleaseMapRes = true;
        try {
            unRegisterSensorListener();
            if (mNeedReleaseNaviInstance) {
                if (mDDNaviListener != null) {
                    AMapNavi.getInstance(mHummerContext).removeAMapNaviListener(mDDNaviListener);
                }
                // The listener is detached first, then navigation is stopped, and the navigator is
                // destroyed last.
                AMapNavi.getInstance(mHummerContext).stopNavi();
                prepareDestroyNaviInstance();
            }
            mDDNaviListener = null;
        } catch (Exception e) {
            e.printStackTrace();
            PLog.error(TAG, "releaseMapRes occur AMap Exception while AMapNavi getInstance");
        }
    }

    /**
     * Returns the tag of a polygon containing the point, or an empty string when none does. With
     * overlapping polygons, the match depends on HashMap iteration order.
     */
    @JsMethod("getPolygonIdByLocation")
    public String getPolygonIdByLocation(DDLatLng point) {
        if (point == null) {
            return "";
        }
        LatLng latLng = new LatLng(point.lat, point.lng);
        if (mPolygonMap != null && mPolygonMap.size() > 0) {
            for (Map.Entry<String, Polygon> entry : mPolygonMap.entrySet()) {
                if (entry.getValue().contains(latLng)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Adds a temporary invisible polygon so the map can do the containment test, then removes it.
     * For example, a point inside a triangle returns true and leaves nothing on the map.
     */
    @JsMethod("isPointInPolygon")
    public boolean isPointInPolygon(DDLatLng point, DDLatLng[] polygons) {
        if (point == null) {
            PLog.debug(TAG, "[isPointInPolygon] point null");
            return false;
        }
        if (polygons == null || polygons.length == 0) {
            PLog.debug(TAG, "[isPointInPolygon] polygons null");
            return false;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i < polygons.length; i++) {
            DDLatLng latLng = polygons[i];
            polygonOptions.add(new LatLng(latLng.lat, latLng.lng));
        }
        polygonOptions.visible(false);   // 为了保证不影响实际在地图上的视觉效果
        Polygon polygon = mAMap.addPolygon(polygonOptions);
        boolean contains = polygon.contains(new LatLng(point.lat, point.lng));
        polygon.remove();
        return contains;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for fill or stroke strings it cannot parse.
     * A reused tag replaces the old polygon, which is then removed from the map.
     */
    @JsMethod("addPolygon")
    public void addPolygon(DDLatLng[] polygons, DDShapeDescription shapeDescription) {
        if (polygons == null || polygons.length == 0 || shapeDescription == null || TextUtils.isEmpty(shapeDescription.tag)) {
            return;
        }
        List<LatLng> rawList = new ArrayList<>();
        for (int i = 0; i < polygons.length; i++) {
            DDLatLng latLng = polygons[i];
            rawList.add(new LatLng(latLng.lat, latLng.lng));
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(rawList);
        Polygon polygon = mAMap.addPolygon(polygonOptions.fillColor(Color.parseColor(shapeDescription.fillColor)).strokeColor(Color.parseColor(shapeDescription.strokeColor))
                .strokeWidth(shapeDescription.width).zIndex(shapeDescription.zIndex));
        Polygon oldPolygon = mPolygonMap.put(shapeDescription.tag, polygon);
        if (oldPolygon != null) {
            oldPolygon.remove();
        }
    }

    @JsMethod("removePolygon")
    public void removePolygon(DDShapeDescription shapeDescription) {
        if (shapeDescription != null && !TextUtils.isEmpty(shapeDescription.tag)) {
            Polygon polygon = mPolygonMap.get(shapeDescription.tag);
            if (polygon != null) {
                polygon.remove();
                mPolygonMap.remove(shapeDescription.tag);
            }
        }
    }

    @JsMethod("setPolygonVisible")
    public void setPolygonVisible(DDShapeDescription shapeDescription, boolean visible) {
        if (shapeDescription != null && !TextUtils.isEmpty(shapeDescription.tag)) {
            Polygon polygon = mPolygonMap.get(shapeDescription.tag);
            if (polygon != null) {
                polygon.setVisible(visible);
            }
        }
    }

    @JsMethod("clear")
    public void clear() {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        // Clears everything drawn on the map, along with the marker and polygon maps.
        mAMap.clear();
        mMarkerMap.clear();
        mPolygonMap.clear();
    }

    /**
     * Map taps and taps on points of interest both report a DDLatLng, so JavaScript sees the same
     * shape for both. A later call replaces both listeners.
     */
    @JsMethod("setClickListener")
    public void setClickListener(final JSCallback clickListener) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (clickListener == null) {
            return;
        }
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (clickListener != null && latLng != null) {
                    clickListener.call(new DDLatLng(latLng.latitude, latLng.longitude));
                }
            }
        });

        mAMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                LatLng latLng = poi.getCoordinate();
                PLog.debug(TAG, "onPOIClick:  " + latLng.toString());
                if (clickListener != null) {
                    clickListener.call(new DDLatLng(latLng.latitude, latLng.longitude));
                }
            }
        });
    }

    /**
     * A later call replaces the previous long-press listener.
     */
    @JsMethod("setLongPressListener")
    public void setLongPressListener(final JSCallback longPressListener) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (longPressListener == null) {
            return;
        }
        mAMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (longPressListener != null && latLng != null) {
                    longPressListener.call(new DDLatLng(latLng.latitude, latLng.longitude));
                }
            }
        });
    }

    /**
     * Reports only the final camera target after movement ends. A later call replaces the previous
     * listener.
     */
    @JsMethod("addRegionChangedListener")
    public void addRegionChangedListener(final JSCallback jsCallback) {
        if (mAMap == null) {
            PLog.debug(TAG, "can not get AMap instance");
            return;
        }
        if (jsCallback == null) {
            return;
        }

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (jsCallback != null) {
                    LatLng latLng = cameraPosition.target;
                    DDLatLng position = new DDLatLng(latLng.latitude, latLng.longitude);
                    jsCallback.call(position);
                }
            }
        });
    }

    /**
     * The map controller is fetched again before the type is set.
     */
    @JsMethod("setMapType")
    public void setMapType(int mapType) {
        mAMap = mMapView.getMap();
        // 高德的mapType比传入的值大1
        mAMap.setMapType(mapType + 1);
    }

    /**
     * Copies bearing, abroad flag, zoom, tilt and target into the JavaScript model, or returns
     * null when the map has no camera position.
     */
    @JsMethod("getCameraPosition")
    public DDCameraPosition getCameraPosition() {
        CameraPosition cameraPosition = mMapView.getMap().getCameraPosition();
        if (cameraPosition == null) {
            return null;
        }
        DDCameraPosition position = new DDCameraPosition();
        position.bearing = cameraPosition.bearing;
        position.isAbroad = cameraPosition.isAbroad;
        position.zoom = cameraPosition.zoom;
        position.tilt = cameraPosition.tilt;
        position.target = new DDLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        return position;
    }

    /**
     * Returns the straight-line distance in metres between the camera target and the screen point
     * (0, half the screen width). For example, a width of 1080 uses point (0, 540). Without an
     * Activity, the top-left point (0, 0) is used.
     */
    @JsMethod("calculateScreenRadius")
    public float calculateScreenRadius() {
        Point point = new Point();
        if (mActivity != null) {
            // 根据屏幕宽度来确定半径
            WindowManager wm = mActivity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            point = new Point(0, width / 2);
        }
        LatLng pointCenter = mMapView.getMap().getProjection().fromScreenLocation(point);
        LatLng pointmap = mMapView.getMap().getCameraPosition().target;
        return com.amap.api.maps.AMapUtils.calculateLineDistance(pointCenter, pointmap);

    }

    /**
     * Returns null when the navigator cannot be obtained or holds no path with that route id.
     * Otherwise the southwest and northeast corners are copied from the path's bounds.
     */
    @JsMethod("getBoundsForPath")
    public DDLatLngBounds getBoundsForPath(int routeId, int res) {
        DDLatLngBounds ddLatLngBounds = null;
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "getNaviPaths failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }

        if (mapNavi != null) {
            HashMap<Integer, AMapNaviPath> pathMaps = mapNavi.getNaviPaths();
            if (pathMaps != null) {
                AMapNaviPath naviPath = pathMaps.get(routeId);
                if (naviPath != null) {
                    LatLngBounds bounds = naviPath.getBoundsForPath();
                    ddLatLngBounds = new DDLatLngBounds();
                    DDLatLng southwest = new DDLatLng();
                    southwest.lat = bounds.southwest.latitude;
                    southwest.lng = bounds.southwest.longitude;
                    ddLatLngBounds.southwest = southwest;
                    DDLatLng northeast = new DDLatLng();
                    northeast.lat = bounds.northeast.latitude;
                    northeast.lng = bounds.northeast.longitude;
                    ddLatLngBounds.northeast = northeast;
                }
            }
        }
        return ddLatLngBounds;
    }

    @JsMethod("addRouteOverlay")
    public void addRouteOverlay(DDLatLng[] routeCoordinates, DDLineDescription lineDescription) { //routeCoordinates 用不到。都能通过routeId 通过AMapNavi取到了
        if (routeCoordinates == null || lineDescription == null) {
            return;
        }
        NaviRouteOverlay routeOverlay;
        AMapNavi mapNavi = null;
        try {
            mapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.error(TAG, "addRouteOverlay failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
        if (mapNavi == null) {
            return;
        }
        // Only route ids that the navigator currently holds produce an overlay; other ids are
        // ignored without a log message.
        HashMap<Integer, AMapNaviPath> naviPathHashMap = mapNavi.getNaviPaths();
        if (naviPathHashMap.get(lineDescription.routeId) != null) {
            routeOverlay = new NaviRouteOverlay(mAMap, naviPathHashMap.get(lineDescription.routeId), mHummerContext);
            routeOverlay.setupOptions(false);
            routeOverlay.addToMap();
            routeOverlay.setTrafficLine(true);
            routeOverlay.routeId = lineDescription.routeId;
            mAllRouteOverlayList.add(routeOverlay);
        }
    }

    @JsMethod("removeAllRouteOverlay")
    public void removeAllRouteOverlay() {
        for (NaviRouteOverlay routeOverlay : mAllRouteOverlayList) {
            routeOverlay.removeFromMap();
            routeOverlay.destroy();
        }
        mAllRouteOverlayList.clear();
    }

    /**
     * The matching overlay gets setupOptions(false) and every other overlay gets
     * setupOptions(true). Each overlay then has its traffic line turned on again.
     */
    @JsMethod("setSelectedRoute")
    public void setSelectedRoute(int routeId) {
        NaviRouteOverlay selectedOverlay = null;
        for (NaviRouteOverlay routeOverlay : mAllRouteOverlayList) {
            if (routeId == routeOverlay.routeId) {
                routeOverlay.setupOptions(false);
                selectedOverlay = routeOverlay;
            } else {
                routeOverlay.setupOptions(true);
                routeOverlay.setTrafficLine(true);
            }
        }
        if (selectedOverlay != null) {
            selectedOverlay.setTrafficLine(true);
        }
    }

    /**
     * Closes the route activity only while one of the static page flags is set.
     */
    @JsMethod("exitNavi")
    public void exitNavi() {
        if (isGotoAMapNavi || isGotoShowRoute) {
            AmapNaviPage.getInstance().exitRouteActivity();
        }
    }

    /**
     * Polylines are not tracked, so only clear removes them. Color.parseColor throws for a colour
     * string it cannot parse.
     */
    @JsMethod("addPolyline")
    public void addPolyline(DDLatLng[] routeCoordinates, DDLineDescription description) {
        if (routeCoordinates == null || description == null) {
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        for (DDLatLng poi : routeCoordinates) {
            latLngs.add(new LatLng(poi.lat, poi.lng));
        }

        mAMap.addPolyline(new PolylineOptions().addAll(latLngs)
                .width(description.width)
                .color(Color.parseColor(description.color)));
    }

    /**
     * The MapView fills a LinearLayout that fills this component's view. The map starts in
     * navigation map type with traffic on, and the listeners and UI settings are registered before
     * any JavaScript call can arrive.
     */
    private void initMapView() {
        mMapView = new MapView(mHummerContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        //用一个LinearLayout作为父布局包裹高德地图，再添加到当前视图中
        LinearLayout linearLayout = new LinearLayout(mHummerContext);
        linearLayout.addView(mMapView, lp);
        this.getView().addView(linearLayout, lp);

        mAMap = mMapView.getMap();

        mAMap = mMapView.getMap();
        mAMap.setTrafficEnabled(true);
        mAMap.setMapType(AMap.MAP_TYPE_NAVI);
        setOnMarkerClickListener();
        setInfoWindowAdapter();
        setUiSettings();
        setMapTouchEvent();
    }

    /**
     * Does nothing for a null update. Otherwise the update is kept in mCameraUpdate and applied.
     */
    private void moveCamera(CameraUpdate cameraUpdate) {
        if (cameraUpdate != null) {
            mCameraUpdate = cameraUpdate;
            mAMap.moveCamera(cameraUpdate);
        }
    }

    private void animateCamera(CameraUpdate cameraUpdate) {
        if (cameraUpdate != null) {
            mCameraUpdate = cameraUpdate;
            mAMap.animateCamera(cameraUpdate);
        }
    }

    private void setUiSettings() {
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); //取消缩放按钮
        uiSettings.setRotateGesturesEnabled(false); //取消旋转手势
    }

    /**
     * When an info window is needed, the marker's info view callback receives the annotation. The
     * returned JavaScript object's objID is looked up in Hummer's object pool, and that view is
     * used as the whole window. Markers without a wrapper, and null results, show no window.
     */
    private void setInfoWindowAdapter() {
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public android.view.View getInfoWindow(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof InfoViewWrapper) {
                    InfoViewWrapper infoViewWrapper = (InfoViewWrapper) object;
                    ICallback infoViewCallback = infoViewWrapper.getInfoViewCallBack();
                    JSValue jsValue = (JSValue) infoViewCallback.call(infoViewWrapper.getAnnotation());
                    if (jsValue == null) {
                        return null;
                    }
                    // 根据objID从对象池中取到对应的视图对象
                    HMBase infoView = (HMBase) mHummerContext.getObjectPool().get(jsValue.getLong("objID"));
                    if (infoView != null && infoView.getView() != null) {
                        return infoView.getView();
                    }
                }
                return null;
            }

            @Override
            public android.view.View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Touches are forwarded only while light navigation is active.
     */
    private void setMapTouchEvent() {
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mTBTNaviManager != null) {
                    mTBTNaviManager.onMapTouch(motionEvent);
                }
            }
        });
    }

    /**
     * The click listener always returns true, so the click counts as handled and the map's own
     * marker click handling does not run. Info windows therefore appear only through
     * showInfoWindow or autoShowInfoWindow.
     */
    private void setOnMarkerClickListener() {
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof InfoViewWrapper) {
                    InfoViewWrapper infoViewWrapper = (InfoViewWrapper) object;
                    ICallback eventCallBack = infoViewWrapper.getEventListener();
                    DDAnnotation annotation = infoViewWrapper.getAnnotation();
                    if (eventCallBack != null && annotation != null) {
                        eventCallBack.call(CLICK_TYPE_MARKER, annotation);
                        PLog.debug(TAG, "marker clicked: " + annotation.tag);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The first call creates and registers the shared sensor listener. Later calls hand it the new
     * marker through updateMarker. Without a SensorManager, nothing is registered.
     */
    private void registerSensorListener(Marker marker) {
        if (marker == null) {
            PLog.error(TAG, "registerSensorListener marker is null");
            return;
        }
        if (mListenSensor == null) {
            SensorManager sensorManager = (SensorManager) mMapView.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                PLog.error(TAG, "sensorManager is null");
                return;
            }
            mListenSensor = new ListenSensorImpl(marker, sensorManager);
            mListenSensor.registerSensorListener();
        } else {
            mListenSensor.updateMarker(marker);
        }
    }

    private void unRegisterSensorListener() {
        if (mListenSensor != null) {
            mListenSensor.unRegisterSensorListener();
        }
    }

    /**
     * Creates the shared listener if needed and marks the navigator for teardown in releaseMapRes.
     * Every navigation entry point calls it first.
     */
    private void prepareNaviListener() {
        if (mDDNaviListener == null) {
            mDDNaviListener = new DDNaviListener(mHummerContext);
        }
        mNeedReleaseNaviInstance = true;
    }

    /**
     * The navigator is destroyed on a new thread only when the Apollo toggle allows it and its
     * experiment parameter enable equals 1. In every other case it is destroyed on the calling
     * thread.
     */
    private void prepareDestroyNaviInstance() {
        // 由开关配置决定是否在子线程中销毁导航实例
        IToggle amapNaviAsyncDestroy = Apollo.getToggle(ASYNC_DESTROY_APOLLO_KEY);
        boolean toggleAllow = amapNaviAsyncDestroy.allow();
        if (toggleAllow) {
            int enable = amapNaviAsyncDestroy.getExperiment().getParam("enable", 0);
            if (enable == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PLog.debug(TAG, "Destroy navi instance in child thread");
                        destroyNaviInstance();
                    }
                }).start();
                return;
            }
        }
        destroyNaviInstance();
    }

    private void destroyNaviInstance() {
        AMapNavi.destroy();
    }
}
